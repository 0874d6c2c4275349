package com.telrotro.app.debug

import android.widget.TextView
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.utils.AppEndpointHosts

/** IM debug entries on the chat tab (debug API host builds only). */
object ImDebugHostUi {
    /** A long press on the title arms (or disarms) one simulated conversation-list fetch failure. */
    fun bindSimulateConversationListFetchFailTitleLongPress(title: TextView) {
        // Without the debug API host no listener is set, so a long press on the title does nothing
        // here.
        if (!AppEndpointHosts.getUseDebugApiHost()) return
        title.setOnLongClickListener {
            // Flips the current flag, so a second long press cancels the pending failure.
            val on = !ImDebugFlags.simulateConversationListFetchFailure
            ImDebugFlags.setSimulateConversationListFetchFailure(title.context, on)
            showToast(if (on) "下次拉取会话列表将模拟失败" else "已取消模拟会话列表失败")
            true
        }
    }
}
