/*
 * Shows the group announcement prompt layout; the only wiring is the cancel text, which closes the
 * dialog through safeDismiss.
 */
package io.openim.android.ouicore.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telrotro.shybase.base.ShyBaseDialogFragment
import io.openim.android.ouicore.databinding.DialogGroupNotificationBinding

/**
 * 群公告提示弹窗
 */
class GroupNotificationDialog : ShyBaseDialogFragment<DialogGroupNotificationBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogGroupNotificationBinding {
        return DialogGroupNotificationBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.tvCancel.setOnClickListener {
            safeDismiss()
        }
    }
}
