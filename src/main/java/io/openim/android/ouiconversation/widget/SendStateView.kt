/*
 * Shows the send status next to a chat message. It inflates a layout holding a failed-send mark, a
 * loading indicator and a read-receipt icon, and sets their visibility from a numeric status. At
 * most one of the three is visible after any call.
 */
package io.openim.android.ouiconversation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.LayoutSendStateBinding

class SendStateView : FrameLayout {
    private val binding: LayoutSendStateBinding

    constructor(context: Context) : super(context) {
        // Each constructor inflates with attachToRoot true, so the binding's views become children
        // of this FrameLayout.
        binding = LayoutSendStateBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LayoutSendStateBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = LayoutSendStateBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * @param state [MessageStatus]
     */
    fun setSendState(state: Int) {
        // The single-argument form never shows the read receipt.
        setSendState(state, false, false)
    }

    /**
     * @param state [MessageStatus]
     * @param showReadReceipt 是否显示已读回执
     * @param isRead 是否被读
     */
    fun setSendState(state: Int, showReadReceipt: Boolean, isRead: Boolean) {
        // Only 3 and 1 get their own branch. Any other value is treated as a settled message: both
        // progress marks are hidden and the receipt depends on the flags.
        when (state) {
            3 -> { // MSG_STATUS_SEND_FAILED
                binding.failedSend.visibility = View.VISIBLE
                binding.loading.visibility = View.GONE
                binding.readReceipt.visibility = View.GONE
            }
            1 -> { // MSG_STATUS_SENDING
                binding.loading.visibility = View.VISIBLE
                binding.failedSend.visibility = View.GONE
                binding.readReceipt.visibility = View.GONE
            }
            else -> {
                binding.failedSend.visibility = View.GONE
                binding.loading.visibility = View.GONE
                // For example, setSendState(2, true, false) shows the unread receipt icon, while
                // setSendState(2, false, true) hides the receipt regardless of isRead.
                if (showReadReceipt) {
                    binding.readReceipt.setImageResource(
                        if (isRead) R.drawable.ic_msg_read_receipt_read else R.drawable.ic_msg_read_receipt_unread
                    )
                    binding.readReceipt.visibility = View.VISIBLE
                } else {
                    binding.readReceipt.visibility = View.GONE
                }
            }
        }

    }
}
