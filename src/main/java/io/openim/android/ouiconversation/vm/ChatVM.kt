/*
 * Holds the state of one chat screen and talks to the OpenIM SDK for it. init fixes the peer or
 * group and the conversation ID, registers the incoming-message listener, and loads the
 * conversation, the group role and the first history page. The messages list is kept newest first
 * at index 0 and is changed in place, then pushed with setValue. Sends, history pages, incoming
 * messages and deletions all merge into it by matching clientMsgID. Every SDK callback is bound to
 * one cancel token, and onCleared cancels it, removes the listener and runs any pending upload
 * cancel actions.
 */
package io.openim.android.ouiconversation.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import io.openim.android.ouiconversation.ConversationMessageDiff
import io.openim.android.ouiconversation.ConversationMessageListOps
import io.openim.android.ouiconversation.input.ChatImagePasteClipboard
import io.openim.android.ouiconversation.input.ChatPasteImageDraft
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.im.SafeOnMsgSendCallback
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import com.telrotro.shybase.model.MemberInfo
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.AtUserInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.VideoElem
import java.io.File
import java.util.UUID

/**
 * The chat screen's state: one conversation (a user or a group), its messages newest first with a
 * loading row (contentType 201) at the old end while older pages remain, the input text, upload
 * progress of media being sent, and the image draft pasted from another chat.
 */
class ChatVM : ViewModel() {
    /**
     * Empty in a group chat, because init clears it whenever a group ID is given.
     */
    var userID: String = ""
        private set

    /**
     * The getter is renamed because a getGroupID() getter generated for this property would clash
     * with the explicit getGroupID() below on the JVM.
     */
    @get:JvmName("groupIdValue")
    var groupID: String = ""
        private set

    /**
     * Derived in init from the peer or group ID and its session type.
     */
    var conversationID: String = ""
        private set

    val conversationInfo = State<ConversationInfo>()
    val inputMsg = State<CharSequence>("")
    /**
     * Newest first, index 0 is the latest message; the oldest end may hold the loading row.
     */
    val messages = State<MutableList<Message>>(ArrayList())

    /** The logged-in user's role in the group: 100 owner, 60 admin, 20 member. */
    val roleLevel = State(0)
    /**
     * The group's member count, left at 0 for a single chat.
     */
    val memberCount = State(0)
    val pasteImage = State<ChatPasteImageDraft?>(null)

    /** The message the next text quotes (contentType 114). */
    val replyMessage = State<Message?>(null)
    /**
     * Together with isLoadingHistory, this gates loadHistory: no request while one is running or
     * after the last page.
     */
    var hasMoreHistory = true
        private set
    var isLoadingHistory = false
        private set

    /**
     * Keyed by clientMsgID. A present entry means the message is still uploading.
     */
    private val uploadProgress = HashMap<String, Int>()
    /**
     * Upload cancel callbacks by clientMsgID; each is removed when it is run.
     */
    private val uploadCancelActions = HashMap<String, () -> Unit>()
    /**
     * Shared by every SDK callback of this model and cancelled in onCleared.
     */
    private val token = SafeOnBase.CancelToken()

    private val msgListener = object : OnAdvanceMsgListener {
        override fun onRecvNewMessage(msg: Message?) {
            if (msg == null || !belongsHere(msg)) return
            val list = messages.value ?: return
            // A message already in the list, for example one already added by sendMsg or by a
            // history page, is not added twice.
            if (ConversationMessageListOps.containsMessage(list, msg)) return
            list.add(0, msg)
            messages.setValue(list)
            // The chat is open, so a new message here is marked read right away.
            markRead()
        }

        override fun onNewRecvMessageRevoked(msg: Message?) {
            if (msg == null || !belongsHere(msg)) return
            val list = messages.value ?: return
            // The revoked version replaces the matching row, and the list is pushed only when a
            // match was found (index 0 or above).
            if (ConversationMessageListOps.replaceMatchedMessage(list, msg, msg) >= 0) messages.setValue(list)
        }
    }

    fun isSingleChat(): Boolean = groupID.isEmpty()

    fun getGroupID(): String = groupID

    /**
     * An unknown role counts as 0, so only level 60 or above passes.
     */
    fun isAdminOrCreator(): Boolean = (roleLevel.value ?: 0) >= 60

    /** Opens the conversation with user [userID] or group [groupID] and loads its latest page. */
    fun init(userID: String?, groupID: String?) {
        // A group ID wins: the user ID is then cleared so isSingleChat and belongsHere depend on
        // the group alone.
        this.userID = if (groupID.isNullOrEmpty()) userID.orEmpty() else ""
        this.groupID = groupID.orEmpty()
        // Session type 1 is used for a single chat and 3 for a group, both here and in
        // placeholder.
        val sessionType = if (isSingleChat()) 1 else 3
        val source = if (isSingleChat()) this.userID else this.groupID
        conversationID = OpenIMClient.getInstance().conversationManager
            .getConversationIDBySessionType(source, sessionType)
        IMEvent.getInstance().addAdvanceMsgListener(msgListener)
        OpenIMClient.getInstance().conversationManager.getOneConversation(
            SafeOnBase.bindCancelable(token) { conversationInfo.setValue(it) }, source, sessionType
        )
        if (!isSingleChat()) loadGroupRole()
        loadHistory()
        markRead()
    }

    private fun loadGroupRole() {
        // Without a logged-in user ID, no role or member count is loaded.
        val me = BaseApp.inst().loginUserId() ?: return
        OpenIMClient.getInstance().groupManager.getSpecifiedGroupMembersInfo(
            SafeOnBase.bindCancelable(token) { list: List<GroupMembersInfo> ->
                roleLevel.setValue(list.firstOrNull()?.roleLevel ?: 0)
            }, groupID, listOf(me)
        )
        OpenIMClient.getInstance().groupManager.getGroupsInfo(
            SafeOnBase.bindCancelable(token) { list -> memberCount.setValue(list.firstOrNull()?.memberCount ?: 0) },
            listOf(groupID)
        )
    }

    /** Loads the page older than the oldest message shown. */
    fun loadHistory() {
        // This guard prevents overlapping requests and any request after the last page.
        if (isLoadingHistory || !hasMoreHistory) return
        isLoadingHistory = true
        val current = messages.value ?: ArrayList()
        // The anchor is the oldest real message, skipping the loading row; with an empty list it
        // is null.
        val oldest = current.lastOrNull { it.contentType != 201 }
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(
            SafeOnBase.bindCancelable(token, { page: AdvancedMessage ->
                isLoadingHistory = false
                hasMoreHistory = !page.isEnd
                // A copy is built so that the pushed list is a new object.
                val list = ArrayList(messages.value ?: ArrayList())
                // The loading row is removed before appending so it can only sit at the old end.
                list.removeAll { it.contentType == 201 }
                // The page is walked from its last element to its first and appended at the old
                // end, skipping messages already shown.
                page.messageList.orEmpty().asReversed().forEach {
                    if (!ConversationMessageListOps.containsMessage(list, it)) list.add(it)
                }
                if (hasMoreHistory) list.add(loadingRow())
                messages.setValue(list)
            }, { _, _ -> isLoadingHistory = false }),
            conversationID, oldest, PAGE_SIZE
        )
    }

    private fun loadingRow(): Message = Message().apply {
        // The fixed ID gives at most one loading row, since it is removed before each re-add.
        clientMsgID = "loading"
        contentType = 201
    }

    fun markRead() {
        OpenIMClient.getInstance().messageManager.markConversationMessageAsRead(
            SafeOnBase.bindCancelable(token, {}, { _, _ -> }), conversationID
        )
    }

    private fun belongsHere(msg: Message): Boolean =
        if (isSingleChat()) msg.groupID.isNullOrEmpty() && (msg.sendID == userID || msg.recvID == userID)
        else msg.groupID == groupID

    /** Sends the input text, with its @ [mentions] in a group; blank input sends nothing. */
    fun sendText(mentions: List<MemberInfo> = emptyList()): Boolean {
        val text = inputMsg.value?.toString().orEmpty()
        // Blank input sends nothing and keeps the reply target and the text.
        if (text.isBlank()) return false
        val quoted = replyMessage.value
        val mm = OpenIMClient.getInstance().messageManager
        sendMsg(
            when {
                // Mentions are used only in a group, and the quoted message is passed along. In a
                // single chat, mentions are ignored and the text becomes a quote or plain text.
                mentions.isNotEmpty() && !isSingleChat() -> mm.createTextAtMessage(
                    text, mentions.map { it.userID },
                    mentions.map { m -> AtUserInfo().apply { atUserID = m.userID; groupNickname = m.nickname } }, quoted
                )
                quoted != null -> mm.createQuoteMessage(text, quoted)
                else -> mm.createTextMessage(text)
            }
        )
        // The reply target and the input are cleared only after a send.
        replyMessage.setValue(null)
        inputMsg.setValue("")
        return true
    }

    /** Sends the pasted image draft. */
    fun sendPasteImage() {
        val draft = pasteImage.value ?: return
        // The draft is cleared before sending, so a second call finds nothing.
        pasteImage.setValue(null)
        sendMsg(draft.createSendMessage())
    }

    /**
     * Shows [msg] at the newest end (or replaces its placeholder with the same clientMsgID) in the
     * sending state, then sends it.
     */
    fun sendMsg(msg: Message) {
        // The status is set to 1 while the send is in progress.
        msg.status = 1
        if (msg.sendID.isNullOrEmpty()) msg.sendID = BaseApp.inst().loginUserId()
        val list = messages.value ?: ArrayList()
        // A row with the same clientMsgID, such as an upload placeholder, is replaced in place;
        // otherwise the message is added at index 0.
        if (ConversationMessageListOps.replaceMatchedMessage(list, msg, msg) < 0) list.add(0, msg)
        messages.setValue(list)
        OpenIMClient.getInstance().messageManager.sendMessageNotOss(object : SafeOnMsgSendCallback() {
            override fun isActive(): Boolean = !token.isCancelled

            override fun onSafeSuccess(message: Message) {
                // On success the upload progress is dropped and the local row is replaced with the
                // server's message.
                uploadProgress.remove(message.clientMsgID)
                replace(msg, message)
            }

            override fun onSafeError(code: Int, error: String?) {
                super.onSafeError(code, error)
                // On error the status is set to 3 and the row is replaced with itself, so the list
                // is pushed again.
                msg.status = 3
                replace(msg, msg)
            }
        }, msg, if (isSingleChat()) userID else "", if (isSingleChat()) null else groupID, OfflinePushInfo())
    }

    private fun replace(old: Message, new: Message) {
        val list = messages.value ?: return
        ConversationMessageListOps.replaceMatchedMessage(list, old, new)
        messages.setValue(list)
    }

    /** A local video row shown while its files upload; sent later with [sendMsg]. */
    fun createPlaceholderVideoMessage(
        path: String,
        snapshotPath: String,
        durationSeconds: Long,
        width: Int,
        height: Int,
    ): Message {
        val msg = placeholder(104)
        msg.videoElem = VideoElem().apply {
            setVideoPath(path)
            setSnapshotPath(snapshotPath)
            setDuration(durationSeconds)
            setSnapshotWidth(width)
            setSnapshotHeight(height)
        }
        show(msg)
        return msg
    }

    /** A local file row shown while the file uploads. */
    fun createPlaceholderFileMessage(path: String, name: String): Message {
        val msg = placeholder(105)
        msg.fileElem = FileElem().apply {
            setFilePath(path)
            setFileName(name)
            setFileSize(File(path).length())
        }
        show(msg)
        return msg
    }

    private fun placeholder(contentType: Int): Message = Message().apply {
        // A random clientMsgID lets the later sendMsg find and replace this exact row.
        clientMsgID = UUID.randomUUID().toString()
        this.contentType = contentType
        sendID = BaseApp.inst().loginUserId()
        // In a group this is the empty user ID.
        recvID = userID
        groupID = this@ChatVM.groupID
        sessionType = if (isSingleChat()) 1 else 3
        createTime = System.currentTimeMillis()
        sendTime = createTime
        status = 1
    }

    private fun show(msg: Message) {
        val list = messages.value ?: ArrayList()
        list.add(0, msg)
        // A progress of 0 makes uploadProgressOf non-null, so the row counts as uploading from the
        // start.
        uploadProgress[msg.clientMsgID] = 0
        messages.setValue(list)
    }

    fun updateUploadProgress(msg: Message, percent: Int) {
        uploadProgress[msg.clientMsgID] = percent
        // The list is pushed again without changes so rows can redraw their percent.
        messages.update()
    }

    /** Upload percent of [msg], or null when it is not uploading. */
    fun uploadProgressOf(msg: Message): Int? = uploadProgress[msg.clientMsgID]

    fun registerUploadCancelAction(msg: Message, action: () -> Unit) {
        uploadCancelActions[msg.clientMsgID] = action
    }

    fun clearUploadCancelAction(msg: Message) {
        uploadCancelActions.remove(msg.clientMsgID)
    }

    /** Stops the upload of [msg] and takes its row away. */
    fun cancelUpload(msg: Message) {
        // The action is removed before it is invoked, so it runs at most once; with no action
        // nothing runs.
        uploadCancelActions.remove(msg.clientMsgID)?.invoke()
        uploadProgress.remove(msg.clientMsgID)
        val list = messages.value ?: return
        val index = ConversationMessageDiff.indexOf(list, msg)
        // The row is removed only if it is still in the list, but the list is pushed either way.
        if (index >= 0) list.removeAt(index)
        messages.setValue(list)
    }

    /** Takes the image copied in any chat as this chat's draft; false when there is none. */
    fun pastePictureFromClipboard(context: Context): Boolean {
        val draft = ChatImagePasteClipboard.peek(context) ?: return false
        pasteImage.setValue(draft)
        return true
    }

    fun revoke(msg: Message) {
        OpenIMClient.getInstance().messageManager.revokeMessage(
            SafeOnBase.bindCancelable(token) { _: String -> }, conversationID, msg.clientMsgID
        )
    }

    fun delete(msg: Message) {
        // The row is removed only after the local delete succeeds.
        OpenIMClient.getInstance().messageManager.deleteMessageFromLocalStorage(
            SafeOnBase.bindCancelable(token) { _: String ->
                val list = messages.value ?: return@bindCancelable
                val index = ConversationMessageDiff.indexOf(list, msg)
                if (index >= 0) list.removeAt(index)
                messages.setValue(list)
            }, conversationID, msg.clientMsgID
        )
    }

    /** Adds the newest messages this screen has not shown, e.g. a call record sent from the call screen. */
    fun loadLatest() {
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(
            SafeOnBase.bindCancelable(token) { page: AdvancedMessage ->
                val list = messages.value ?: return@bindCancelable
                val fresh = page.messageList.orEmpty().filter { !ConversationMessageListOps.containsMessage(list, it) }
                if (fresh.isEmpty()) return@bindCancelable
                // Each fresh message is inserted at index 0, which reverses the page: fresh [a, b]
                // becomes [b, a, ...].
                fresh.forEach { list.add(0, it) }
                messages.setValue(list)
            }, conversationID, null, PAGE_SIZE
        )
    }

    override fun onCleared() {
        token.cancel()
        IMEvent.getInstance().removeAdvanceMsgListener(msgListener)
        // Each pending cancel action runs inside runCatching, so one that throws does not stop the
        // others.
        uploadCancelActions.values.forEach { runCatching { it() } }
        uploadCancelActions.clear()
        super.onCleared()
    }

    companion object {
        /**
         * The page size for both history pages and loadLatest.
         */
        const val PAGE_SIZE = 20
    }
}
