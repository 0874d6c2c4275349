package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.model.RedPacket

/**
 * Defaults describe an empty screen: no detail loaded and paging starting at page one.
 */
data class RedPacketUiState(
    val pageStatus: Int = 0,
    val detail: RedPacket? = null,
    val detailPage: Int = 1,
)
