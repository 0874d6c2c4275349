/*
 * Fans out OpenIM SDK callbacks to any number of in-app subscribers. Each callback family has one
 * forwarding object and a copy-on-write list of subscribers, and every forwarded call loops over
 * that list in the order the subscribers were added. init registers the message, conversation,
 * friendship, group and user forwarders with the SDK managers, so it must run after the SDK is up.
 * Screens join with the add methods and leave with the remove methods. Online-status changes skip
 * the lists and go straight to UserOnlineStatusManager.
 */
package io.openim.android.ouicore.im

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.listener.OnUserListener
import io.openim.android.sdk.models.UsersOnlineStatus
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SDK 事件分发：向 SDK 只注册一次监听，再转发给应用内各订阅者。
 */
class IMEvent private constructor() {
    /**
     * With copy-on-write lists, a subscriber can add or remove listeners during a callback without
     * breaking the loop in progress, which keeps walking its own snapshot; each write copies the
     * array, which suits few subscribers that change rarely.
     */
    private val connListeners = CopyOnWriteArrayList<OnConnListener>()
    private val advanceMsgListeners = CopyOnWriteArrayList<OnAdvanceMsgListener>()
    private val conversationListeners = CopyOnWriteArrayList<OnConversationListener>()
    private val friendshipListeners = CopyOnWriteArrayList<OnFriendshipListener>()
    private val groupListeners = CopyOnWriteArrayList<OnGroupListener>()

    /** 传给 initSDK 的连接监听 */
    val connListener: OnConnListener = object : OnConnListener {
        // Each override passes the same arguments on in subscription order; a subscriber that
        // throws stops the loop for those after it.
        override fun onConnecting() = connListeners.forEach { it.onConnecting() }
        override fun onConnectSuccess() = connListeners.forEach { it.onConnectSuccess() }
        override fun onConnectFailed(code: Int, error: String?) = connListeners.forEach { it.onConnectFailed(code, error) }
        override fun onKickedOffline() = connListeners.forEach { it.onKickedOffline() }
        override fun onUserTokenExpired() = connListeners.forEach { it.onUserTokenExpired() }
        override fun onUserTokenInvalid(reason: String?) = connListeners.forEach { it.onUserTokenInvalid(reason) }
    }

    /**
     * This object is private and only init hands it to the message manager, so subscribers reach
     * it through addAdvanceMsgListener.
     */
    private val advanceMsgListener = object : OnAdvanceMsgListener {
        // A null message from the SDK is passed on unchanged, and each subscriber must handle null
        // itself.
        override fun onRecvNewMessage(msg: Message?) = advanceMsgListeners.forEach { it.onRecvNewMessage(msg) }
        override fun onRecvOnlineOnlyMessage(msg: String?) = advanceMsgListeners.forEach { it.onRecvOnlineOnlyMessage(msg) }
        override fun onNewRecvMessageRevoked(msg: Message?) = advanceMsgListeners.forEach { it.onNewRecvMessageRevoked(msg) }
    }

    /**
     * Forwards conversation changes, unread totals and server-sync progress to every conversation
     * subscriber.
     */
    private val conversationListener = object : OnConversationListener {
        override fun onConversationChanged(list: List<ConversationInfo>?) = conversationListeners.forEach { it.onConversationChanged(list) }
        override fun onNewConversation(list: List<ConversationInfo>?) = conversationListeners.forEach { it.onNewConversation(list) }
        // The total unread count is passed on as given; this class keeps no copy of it.
        override fun onTotalUnreadMessageCountChanged(count: Int) = conversationListeners.forEach { it.onTotalUnreadMessageCountChanged(count) }
        override fun onSyncServerStart(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerStart(reinstalled) }
        override fun onSyncServerProgress(progress: Long) = conversationListeners.forEach { it.onSyncServerProgress(progress) }
        override fun onSyncServerFinish(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerFinish(reinstalled) }
        override fun onSyncServerFailed(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerFailed(reinstalled) }
    }

    /**
     * Relays friend requests, friend changes and blacklist changes to friendship subscribers.
     */
    private val friendshipListener = object : OnFriendshipListener {
        override fun onFriendApplicationAdded(u: FriendApplicationInfo?) = friendshipListeners.forEach { it.onFriendApplicationAdded(u) }
        override fun onFriendApplicationAccepted(u: FriendApplicationInfo?) = friendshipListeners.forEach { it.onFriendApplicationAccepted(u) }
        override fun onFriendApplicationRejected(u: FriendApplicationInfo?) = friendshipListeners.forEach { it.onFriendApplicationRejected(u) }
        override fun onFriendAdded(u: FriendInfo?) = friendshipListeners.forEach { it.onFriendAdded(u) }
        override fun onFriendDeleted(u: FriendInfo?) = friendshipListeners.forEach { it.onFriendDeleted(u) }
        override fun onFriendInfoChanged(u: FriendInfo?) = friendshipListeners.forEach { it.onFriendInfoChanged(u) }
        override fun onBlackAdded(u: BlacklistInfo?) = friendshipListeners.forEach { it.onBlackAdded(u) }
        override fun onBlackDeleted(u: BlacklistInfo?) = friendshipListeners.forEach { it.onBlackDeleted(u) }
    }

    /**
     * Relays group requests, group changes and member changes to group subscribers.
     */
    private val groupListener = object : OnGroupListener {
        override fun onGroupApplicationAdded(info: GroupApplicationInfo?) = groupListeners.forEach { it.onGroupApplicationAdded(info) }
        override fun onGroupApplicationAccepted(info: GroupApplicationInfo?) = groupListeners.forEach { it.onGroupApplicationAccepted(info) }
        override fun onGroupApplicationRejected(info: GroupApplicationInfo?) = groupListeners.forEach { it.onGroupApplicationRejected(info) }
        override fun onGroupInfoChanged(info: GroupInfo?) = groupListeners.forEach { it.onGroupInfoChanged(info) }
        override fun onGroupDismissed(info: GroupInfo?) = groupListeners.forEach { it.onGroupDismissed(info) }
        override fun onJoinedGroupAdded(info: GroupInfo?) = groupListeners.forEach { it.onJoinedGroupAdded(info) }
        override fun onJoinedGroupDeleted(info: GroupInfo?) = groupListeners.forEach { it.onJoinedGroupDeleted(info) }
        override fun onGroupMemberAdded(info: GroupMembersInfo?) = groupListeners.forEach { it.onGroupMemberAdded(info) }
        override fun onGroupMemberDeleted(info: GroupMembersInfo?) = groupListeners.forEach { it.onGroupMemberDeleted(info) }
        override fun onGroupMemberInfoChanged(info: GroupMembersInfo?) = groupListeners.forEach { it.onGroupMemberInfoChanged(info) }
    }

    /** Online-status pushes go to the status cache. */
    private val userListener = object : OnUserListener {
        // The status is handed over as given, possibly null; user events have no subscriber list.
        override fun onUserStatusChanged(status: UsersOnlineStatus?) = UserOnlineStatusManager.instance.onUserStatusChanged(status)
    }

    /** SDK 初始化成功后调用 */
    fun init() {
        OpenIMClient.getInstance().messageManager.setAdvancedMsgListener(advanceMsgListener)
        OpenIMClient.getInstance().conversationManager.setOnConversationListener(conversationListener)
        OpenIMClient.getInstance().friendshipManager.setOnFriendshipListener(friendshipListener)
        OpenIMClient.getInstance().groupManager.setOnGroupListener(groupListener)
        OpenIMClient.getInstance().userInfoManager.setOnUserListener(userListener)
    }

    /**
     * addIfAbsent ignores a listener that is already present, so registering twice does not double
     * its callbacks; removing one that was never added does nothing.
     */
    fun addConversationListener(listener: OnConversationListener) {
        conversationListeners.addIfAbsent(listener)
    }

    fun removeConversationListener(listener: OnConversationListener) {
        conversationListeners.remove(listener)
    }

    fun addFriendshipListener(listener: OnFriendshipListener) {
        friendshipListeners.addIfAbsent(listener)
    }

    fun removeFriendshipListener(listener: OnFriendshipListener) {
        friendshipListeners.remove(listener)
    }

    fun addGroupListener(listener: OnGroupListener) {
        groupListeners.addIfAbsent(listener)
    }

    fun removeGroupListener(listener: OnGroupListener) {
        groupListeners.remove(listener)
    }

    fun addConnListener(listener: OnConnListener) {
        connListeners.addIfAbsent(listener)
    }

    /**
     * Follows the same rule as the other add methods: a listener that is already present is not
     * added again.
     */
    fun addAdvanceMsgListener(listener: OnAdvanceMsgListener) {
        advanceMsgListeners.addIfAbsent(listener)
    }

    fun removeAdvanceMsgListener(listener: OnAdvanceMsgListener) {
        advanceMsgListeners.remove(listener)
    }

    /**
     * The single instance is created when the companion is first loaded; JvmStatic lets Java call
     * IMEvent.getInstance().
     */
    companion object {
        private val instance = IMEvent()

        @JvmStatic
        fun getInstance(): IMEvent = instance
    }
}
