/*
 * Handles actions on a chat message row: the long-press popup, tapping an image or video, and
 * tapping a red packet. show works on the chat view model from ChatSessionRegistry. Copy, quote,
 * revoke, delete and forward each close the popup. forward registers a one-time result callback,
 * opens ForwardToActivity, and sends a forwarded copy to the returned user or group. preview uses
 * a local file when it still exists and otherwise a server URL resolved through AppEndpoints.
 */
package io.openim.android.ouiconversation.adapter

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.openim.android.ouicontact.ui.ForwardToActivity
import io.openim.android.ouicore.im.SafeOnMsgSendCallback
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.OfflinePushInfo
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.input.ChatImagePasteClipboard
import io.openim.android.ouiconversation.input.ChatPasteImageDraft
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouiconversation.ui.red.RedPacketOpener
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.databinding.PopupChatMsgMenuLongClickBinding
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.vm.PreviewMediaVM
import io.openim.android.sdk.models.Message

/** What a message row offers: the long-press menu, the media preview and opening a red packet. */
internal object MessageMenu {
    /** Revoking is allowed within two minutes of sending. */
    private const val REVOKE_WINDOW_MS = 2 * 60 * 1000L

    fun show(anchor: View, msg: Message) {
        // Without an open chat view model there is nothing to act on, so no menu appears.
        val vm = ChatSessionRegistry.chatVm ?: return
        // Status 1, the state in which rows show upload progress, gets no menu at all.
        if (msg.status == 1) return
        val v = PopupChatMsgMenuLongClickBinding.inflate(LayoutInflater.from(anchor.context))
        val popup = PopupWindow(v.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // These are the kinds TxtViewHolder renders. 102 is the image kind, which can be copied as
        // well.
        val isText = msg.contentType == 101 || msg.contentType == 106 || msg.contentType == 114
        val own = BaseApp.inst().isLoginUser(msg.sendID)
        val isImage = msg.contentType == 102
        v.tvCopy.visibility = if (isText || isImage) View.VISIBLE else View.GONE
        v.tvQuote.visibility = if (msg.status == 2) View.VISIBLE else View.GONE
        // Revoke needs the user's own message, status 2 and an age under REVOKE_WINDOW_MS. Sent 90
        // s ago it shows; sent 150 s ago it does not.
        v.tvC.visibility =
            if (own && msg.status == 2 && System.currentTimeMillis() - msg.sendTime < REVOKE_WINDOW_MS) View.VISIBLE
            else View.GONE
        v.tvZ.visibility = if (msg.status == 2) View.VISIBLE else View.GONE
        v.tvCopy.setOnClickListener {
            // An image is copied as a draft that any chat's input can paste; text replaces it.
            val draft = if (isImage) ChatPasteImageDraft.fromMessage(msg, ChatImagePasteClipboard.keyForMessage(msg)) else null
            if (draft != null) ChatImagePasteClipboard.copy(draft, anchor.context)
            else {
                // The image draft is cleared so a later paste takes this text, not an older image.
                ChatImagePasteClipboard.clear()
                val cm = anchor.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("msg", MessageViewHolder.textOf(msg)))
            }
            anchor.context.toast(anchor.context.getString(R.string.msg_copied), Toast.LENGTH_SHORT)
            popup.dismiss()
        }
        v.tvQuote.setOnClickListener {
            vm.replyMessage.setValue(msg)
            popup.dismiss()
        }
        v.tvC.setOnClickListener {
            vm.revoke(msg)
            popup.dismiss()
        }
        v.tvD.setOnClickListener {
            vm.delete(msg)
            popup.dismiss()
        }
        v.tvZ.setOnClickListener {
            popup.dismiss()
            // The anchor's context must be a ComponentActivity for this cast. The popup is closed
            // before the picker opens.
            forward(anchor.context as ComponentActivity, msg)
        }
        popup.showAsDropDown(anchor)
    }

    /** Picks a friend or group on [ForwardToActivity] and sends it a copy of [msg]. */
    private fun forward(activity: ComponentActivity, msg: Message) {
        var launcher: ActivityResultLauncher<Intent>? = null
        // Registering on the registry by key works at any point in the activity's life, unlike
        // registerForActivityResult. The key carries clientMsgID, so each forwarded message gets
        // its own entry.
        launcher = activity.activityResultRegistry.register("forward:" + msg.clientMsgID, ActivityResultContracts.StartActivityForResult()) { r ->
            launcher?.unregister()
            val data = r.data
            // Back or cancel gives a code other than OK or no data, and nothing is sent.
            if (r.resultCode != Activity.RESULT_OK || data == null) return@register
            val copy = OpenIMClient.getInstance().messageManager.createForwardMessage(msg)
            // The forwarded copy goes to whichever ID the picker set. The toast shows only on
            // success.
            OpenIMClient.getInstance().messageManager.sendMessage(SafeOnMsgSendCallback.bindGlobal({
                activity.toast(activity.getString(io.openim.android.ouicore.R.string.send_succ), Toast.LENGTH_SHORT)
            }), copy, data.getStringExtra("userId").orEmpty(), data.getStringExtra("groupId"), OfflinePushInfo())
        }
        launcher.launch(Intent(activity, ForwardToActivity::class.java))
    }

    fun preview(view: View, msg: Message) {
        val data = PreviewMediaVM.MediaData(msg.clientMsgID)
        when (msg.contentType) {
            102 -> {
                // An image without its element opens nothing. Kinds other than image and video
                // return before navigating.
                val p = msg.pictureElem ?: return
                // A local source file is used while it exists. Otherwise the big picture URL is
                // used, then the source picture URL, resolved through AppEndpoints.
                data.mediaUrl = p.sourcePath?.takeIf { java.io.File(it).exists() }
                    ?: AppEndpoints.resolveObjectUrl(p.bigPicture?.url ?: p.sourcePicture?.url ?: "")
                // With no snapshot, the thumbnail stays null.
                data.thumbnail = p.snapshotPicture?.url?.let { AppEndpoints.resolveObjectUrl(it) }
            }
            104 -> {
                val e = msg.videoElem ?: return
                data.isVideo = true
                data.mediaUrl = e.videoPath?.takeIf { java.io.File(it).exists() }
                    ?: AppEndpoints.resolveObjectUrl(e.videoUrl ?: "")
                // The video cover follows the same order: the local snapshot file, then the
                // resolved snapshot URL, else null.
                data.thumbnail = e.snapshotPath?.takeIf { java.io.File(it).exists() }
                    ?: e.snapshotUrl?.let { AppEndpoints.resolveObjectUrl(it) }
            }
            else -> return
        }
        PreviewMediaActivity.navigate(data)
    }

    fun openRedPacket(view: View, msg: Message, bean: RedPacketMsgBean?) {
        // With no parsed packet, nothing opens.
        bean ?: return
        RedPacketOpener.open(view.context, msg, bean)
    }
}
