/*
 * Starts forwarding a log link. It builds a preview made of the log name and a link capped at 200
 * characters. It then hands off a SelectTargetVM with Forward intention and a ForwardVM prepared
 * with the full link and that preview. After both handoffs, it opens the
 * "/group/SelectTargetActivityV3" route through ARouter.
 */
package com.telrotro.app.utils

import com.alibaba.android.arouter.launcher.ARouter
import io.openim.android.ouicore.vm.ForwardVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffForward
import io.openim.android.ouicore.vm.handoffSelectTarget

/**
 * 日志链接分享：准备转发内容后进入转发目标选择页（/group/SelectTargetActivityV3）。
 */
object ImLogLinkShareHelper {

    fun openForwardPicker(logName: String, link: String) {
        val preview = buildString {
            append(logName).append('\n')
            // A 250-character link shows its first 200 characters plus "...". A link of exactly
            // 200 characters gets no ellipsis.
            append(link.take(200).let { if (link.length > 200) "$it..." else it })
        }
        handoffSelectTarget(SelectTargetVM().apply { intention = SelectTargetVM.Intention.Forward })
        handoffForward(ForwardVM().apply { prepareShareText(link, preview) })
        ARouter.getInstance().build("/group/SelectTargetActivityV3").navigation()
    }
}
