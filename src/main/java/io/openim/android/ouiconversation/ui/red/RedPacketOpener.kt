package io.openim.android.ouiconversation.ui.red

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import io.openim.android.ouiconversation.vm.RedVM
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.ouicore.widget.ImRedPacketDialog
import io.openim.android.sdk.models.Message

/**
 * A tap on a red-packet message: the packet card ([ImRedPacketDialog]); opening it receives the
 * packet, then the detail with its records shows. A packet already received or gone goes straight
 * on to the detail after the server's message.
 */
internal object RedPacketOpener {
    fun open(context: Context, msg: Message, bean: RedPacketMsgBean) {
        // A context that is not a FragmentActivity opens nothing.
        val activity = context as? FragmentActivity ?: return
        val vm = ViewModelProvider(activity)[RedVM::class.java]
        val dialog = ImRedPacketDialog(activity)
        dialog.getMainView()?.root?.setOnClickListener {
            // Disabled on the first tap, so repeated taps cannot request the packet twice.
            it.isEnabled = false
            // Success and failure both close the card and open the detail, so a packet already
            // received or gone still reaches its records.
            vm.getRedPacket(bean.redPacketID, {
                dialog.dismiss()
                showDetail(activity, msg, bean)
            }, {
                dialog.dismiss()
                showDetail(activity, msg, bean)
            })
        }
        dialog.atShow()
    }

    fun showDetail(context: Context, msg: Message, bean: RedPacketMsgBean) {
        // All detail fields come from the packet bean except the sender's ID and face URL, taken
        // from the message.
        context.startActivity(
            Intent(context, RedPacketDetailActivity::class.java)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_ID, bean.redPacketID)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_TYPE, bean.type)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_NAME, bean.fromName)
                .putExtra(RedPacketDetailActivity.EXTRA_FROM_UID, msg.sendID)
                .putExtra(RedPacketDetailActivity.EXTRA_FROM_FACE_URL, msg.senderFaceUrl)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_BIZ, bean.bizType)
        )
    }
}
