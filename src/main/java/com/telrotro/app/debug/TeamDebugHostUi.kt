package com.telrotro.app.debug

import android.widget.TextView
import com.telrotro.shybase.utils.showToast

/** Team screen debug entry: a long press on the title switches mock team data on or off. */
object TeamDebugHostUi {
    /**
     * Unlike the IM entry, there is no host check here.
     */
    fun bindMockDataTitleLongPress(title: TextView, onChanged: () -> Unit) {
        title.setOnLongClickListener {
            TeamMockDataProvider.enabled = !TeamMockDataProvider.enabled
            (if (TeamMockDataProvider.enabled) "已切换为模拟团队数据" else "已切换为真实团队数据").showToast()
            // Runs after the flag flips, so the caller reloads from the new source.
            onChanged()
            true
        }
    }
}
