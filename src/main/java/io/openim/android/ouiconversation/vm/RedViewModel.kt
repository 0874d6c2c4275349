/*
 * Handles red packets for a conversation screen: sending one, loading its detail with claim
 * records, taking a one-off snapshot, and receiving one. Send results go out through sendSuccess.
 * Paged detail loads go into uiState as pageStatus, detail and detailPage, and share
 * cachedRedPacketInfo across pages. Snapshots and receives skip the UI state entirely and hand
 * results to callbacks or suspend return values.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.R
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.model.RedPacketSendResponse
import com.telrotro.shybase.repository.RedPacketRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicore.base.BaseApp
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RedViewModel: BaseViewModel() {
    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(RedPacketUiState())
    val uiState: StateFlow<RedPacketUiState> = _uiState.asStateFlow()

    /** 发红包成功事件 */
    val sendSuccess = SingleLiveEvent<RedPacketSendResponse>()

    /**
     * 发送红包：from_uid 为空时取当前登录用户 id。
     * 结果通过 [sendSuccess] 通知。
     */
    fun sendRedPacket(
        channel_id: String,
        channel_type: Int,
        type: Int,
        all_amount: BigDecimal = BigDecimal.ZERO,
        all_count: Int,
        from_uid: String,
        from_name: String = "",
        to_uid: String = "",
        to_name: String = "",
        greet: String,
        red_packet_type: Int = 1,
        pay_password: String = ""
    ) {
        // If the repository call throws, the assignment below is never reached, so a failed send
        // emits no sendSuccess event.
        launch {
            // A whitespace-only from_uid also counts as empty. For example, "  " trims to "" and
            // falls back to the trimmed login id, or "" when no user is logged in.
            val response = RedPacketRepository.sendRedPacket(
                channelId = channel_id,
                channelType = channel_type,
                type = type,
                allAmount = all_amount,
                allCount = all_count,
                fromUid = from_uid.trim().ifEmpty { BaseApp.inst().loginUserId()?.trim() ?: "" },
                fromName = from_name,
                toUid = to_uid,
                toName = to_name,
                greet = greet,
                redPacketType = red_packet_type,
                payPassword = pay_password
            )
            sendSuccess.value = response
        }
    }

    fun loadDetail(
        red_packet_id: String,
        page: Int = 1,
        limit: Int = RED_PACKET_DETAIL_PAGE_SIZE
    ) {
        // Any failure in either request sets pageStatus to ERROR; CONTENT is set only after both
        // requests succeed.
        launch(
            loading = false,
            onError = { _uiState.update { s -> s.copy(pageStatus = PageStatus.ERROR) } }
        ) {
            // The first page resets pageStatus to LOADING and always refetches the info, so reopening a
            // detail never shows a different packet's cached data.
            if (page <= 1) {
                _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
                // The info is stored here so later pages can reuse it without another request.
                cachedRedPacketInfo = RedPacketRepository.getRedPacketInfo(red_packet_id)
            }
            // For page 2 and beyond, the cached info is reused and fetched only when nothing is
            // cached yet.
            val red = cachedRedPacketInfo
                ?: RedPacketRepository.getRedPacketInfo(red_packet_id).also { cachedRedPacketInfo = it }
            val recordsResponse = RedPacketRepository.getRedPacketRecords(
                redPacketId = red_packet_id,
                page = page,
                limit = limit
            )
            // Records are replaced, not appended. Loading page 2 leaves detail holding only page
            // 2's records.
            val merged = red.copy(records = recordsResponse.records)
            _uiState.update { it.copy(pageStatus = PageStatus.CONTENT, detail = merged, detailPage = page) }
        }
    }

    fun fetchDetailSnapshot(
        red_packet_id: String,
        onReady: (RedPacket?) -> Unit
    ) {
        // No onError is given, so a failed fetch never calls onReady.
        launch(
            loading = false
        ) {
            // Fetches up to 100 records in one page and leaves both uiState and the cache
            // untouched.
            val merged = fetchRedPacketWithRecords(
                red_packet_id = red_packet_id,
                page = 1,
                limit = RED_PACKET_RECORDS_MAX
            )
            onReady(merged)
        }
    }

    /**
     * Any failure propagates to the caller as an exception.
     */
    suspend fun fetchDetailSnapshotSuspend(red_packet_id: String): RedPacket {
        return fetchRedPacketWithRecords(
            red_packet_id = red_packet_id,
            page = 1,
            limit = RED_PACKET_RECORDS_MAX
        )
    }

    /**
     * Runs in the caller's coroutine with no loading or error handling of its own.
     */
    suspend fun receiveRedPacketSuspend(red_packet_id: String): RedPacketReceiveResponse {
        return RedPacketRepository.receiveRedPacket(red_packet_id)
    }

    private suspend fun fetchRedPacketWithRecords(
        red_packet_id: String,
        page: Int,
        limit: Int
    ): RedPacket {
        // Always fetches fresh info, then the records, one request after the other.
        val red = RedPacketRepository.getRedPacketInfo(red_packet_id)
        val recordsResponse = RedPacketRepository.getRedPacketRecords(
            redPacketId = red_packet_id,
            page = page,
            limit = limit
        )
        return red.copy(records = recordsResponse.records)
    }

    /**
     * 抢红包：调领取接口，结果通过回调通知
     */
    fun getRedPacket(
        red_packet_id: String,
        onSuccess: (RedPacketReceiveResponse) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Failures reach onFailure as the exception message, or as the localized unknown-error
        // string when the message is null.
        launch(
            onError = { t -> onFailure(t.message ?: BaseApp.inst().getString(R.string.error_unknown)) }
        ) {
            val response = RedPacketRepository.receiveRedPacket(redPacketId = red_packet_id)
            onSuccess(response)
        }
    }

    companion object {
        /**
         * Default page size for loadDetail paging.
         */
        const val RED_PACKET_DETAIL_PAGE_SIZE = 20
        /**
         * Record limit for the single-page snapshot fetches.
         */
        const val RED_PACKET_RECORDS_MAX = 100
    }
    /**
     * Used only by loadDetail. It lives as long as the ViewModel and is overwritten on every
     * first-page load.
     */
    private var cachedRedPacketInfo: RedPacket? = null

}
