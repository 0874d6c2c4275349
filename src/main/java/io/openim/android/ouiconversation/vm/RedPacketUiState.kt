/*
 * Immutable red packet screen state, starting as loading with no detail and detail page 1.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.uistate.PageStatus

data class RedPacketUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val detail: RedPacket? = null,
    val detailPage: Int = 1,
)
