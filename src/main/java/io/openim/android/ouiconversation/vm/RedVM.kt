/*
 * Receives red packets and loads their details through the wrapped RedViewModel, launching each
 * request in viewModelScope and passing results to caller callbacks. A shared cancel token,
 * cancelled in onCleared, blocks new requests and drops results or failures that arrive after
 * clearing.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.viewModelScope

import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.utils.showToast

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.launch

class RedVM : BaseViewModel() {
    val viewModel = RedViewModel()

    /**
     * Checked before launching and again after each suspend call, because a result can arrive
     * after onCleared.
     */
    private val callbackToken = SafeOnBase.CancelToken()

    override fun onCleared() {
        callbackToken.cancel()
        super.onCleared()
    }

    @JvmOverloads
    fun getRedPacket(
        red_packet_id: String,
        success: (RedPacketReceiveResponse) -> Unit,
        onReceiveFailed: () -> Unit = {},
    ) {
        if (callbackToken.isCancelled) return
        viewModelScope.launch {
            try {
                val value = viewModel.receiveRedPacketSuspend(red_packet_id)
                if (callbackToken.isCancelled) return@launch
                // 忽略回调抛出的异常
                try {
                    // Exceptions from success are swallowed here so they don't reach the outer
                    // catch and trigger onReceiveFailed and a toast.
                    success.invoke(value)
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
                if (callbackToken.isCancelled) return@launch
                onReceiveFailed.invoke()
                showToast(e.message ?: "")
            }
        }
    }

    fun redPacketDetail(red_packet_id: String, success: (RedPacket) -> Unit) {
        if (callbackToken.isCancelled) return
        viewModelScope.launch {
            try {
                val packet = viewModel.fetchDetailSnapshotSuspend(red_packet_id)
                if (callbackToken.isCancelled) return@launch
                // 忽略回调抛出的异常
                try {
                    success.invoke(packet)
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
                // Detail failures are only logged; the caller gets no failure callback.
                XLog.e("RedVM", "redPacketDetail failed", e)
            }
        }
    }
}
