package io.openim.android.ouicore.im

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SDK 事件分发：向 SDK 只注册一次监听，再转发给应用内各订阅者。
 */
class IMEvent private constructor() {
    private val connListeners = CopyOnWriteArrayList<OnConnListener>()
    private val advanceMsgListeners = CopyOnWriteArrayList<OnAdvanceMsgListener>()
    private val conversationListeners = CopyOnWriteArrayList<OnConversationListener>()

    /** 传给 initSDK 的连接监听 */
    val connListener: OnConnListener = object : OnConnListener {
        override fun onConnecting() = connListeners.forEach { it.onConnecting() }
        override fun onConnectSuccess() = connListeners.forEach { it.onConnectSuccess() }
        override fun onConnectFailed(code: Int, error: String?) = connListeners.forEach { it.onConnectFailed(code, error) }
        override fun onKickedOffline() = connListeners.forEach { it.onKickedOffline() }
        override fun onUserTokenExpired() = connListeners.forEach { it.onUserTokenExpired() }
        override fun onUserTokenInvalid(reason: String?) = connListeners.forEach { it.onUserTokenInvalid(reason) }
    }

    private val advanceMsgListener = object : OnAdvanceMsgListener {
        override fun onRecvNewMessage(msg: Message?) = advanceMsgListeners.forEach { it.onRecvNewMessage(msg) }
        override fun onRecvOnlineOnlyMessage(msg: String?) = advanceMsgListeners.forEach { it.onRecvOnlineOnlyMessage(msg) }
        override fun onNewRecvMessageRevoked(msg: Message?) = advanceMsgListeners.forEach { it.onNewRecvMessageRevoked(msg) }
    }

    private val conversationListener = object : OnConversationListener {
        override fun onConversationChanged(list: List<ConversationInfo>?) = conversationListeners.forEach { it.onConversationChanged(list) }
        override fun onNewConversation(list: List<ConversationInfo>?) = conversationListeners.forEach { it.onNewConversation(list) }
        override fun onTotalUnreadMessageCountChanged(count: Int) = conversationListeners.forEach { it.onTotalUnreadMessageCountChanged(count) }
        override fun onSyncServerStart(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerStart(reinstalled) }
        override fun onSyncServerProgress(progress: Long) = conversationListeners.forEach { it.onSyncServerProgress(progress) }
        override fun onSyncServerFinish(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerFinish(reinstalled) }
        override fun onSyncServerFailed(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerFailed(reinstalled) }
    }

    /** SDK 初始化成功后调用 */
    fun init() {
        OpenIMClient.getInstance().messageManager.setAdvancedMsgListener(advanceMsgListener)
        OpenIMClient.getInstance().conversationManager.setOnConversationListener(conversationListener)
    }

    fun addConversationListener(listener: OnConversationListener) {
        conversationListeners.addIfAbsent(listener)
    }

    fun removeConversationListener(listener: OnConversationListener) {
        conversationListeners.remove(listener)
    }

    fun addConnListener(listener: OnConnListener) {
        connListeners.addIfAbsent(listener)
    }

    fun addAdvanceMsgListener(listener: OnAdvanceMsgListener) {
        advanceMsgListeners.addIfAbsent(listener)
    }

    companion object {
        private val instance = IMEvent()

        @JvmStatic
        fun getInstance(): IMEvent = instance
    }
}
