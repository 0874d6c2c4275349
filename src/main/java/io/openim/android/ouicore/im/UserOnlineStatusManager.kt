/*
 * Keeps a per-user online status cache and keeps SDK online-status subscriptions matched to the
 * union of the list scope ids and the single chat peer. updateListScopeUserIds and
 * setChatScopeUser change the wanted set under lock. recomputeSubscriptionsLocked then compares it
 * with subscribedUserIds and issues subscribe or unsubscribe calls. Subscribe results, manual
 * pulls and pushed changes all pass through cacheAndNotify, which updates the cache and calls
 * listeners only on a real change. A connection listener added in init resubscribes everything
 * after each successful connect, and clear and destroy replace cancelToken.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.models.UsersOnlineStatus
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * User online status cache and subscription manager.
 * - Subscribes contacts list visible users + current chat peer.
 * - Resubscribes everything after the IM connection succeeds.
 * - Manual pull via [refreshSubscribedStatuses].
 */
class UserOnlineStatusManager private constructor() {

    /**
     * Called from cacheAndNotify on the thread that delivered the status, once for each actual
     * change of a user's value.
     */
    interface StatusListener {
        fun onUserOnlineStatusChanged(userId: String, status: Int)
    }

    companion object {
        const val STATUS_OFFLINE = 0
        const val STATUS_ONLINE = 1
        private const val TAG = "UserOnlineStatusManager"

        /**
         * Eager single instance; building it registers the connection listener through init.
         */
        val instance: UserOnlineStatusManager = UserOnlineStatusManager()
    }

    /**
     * Passed to every SDK callback binding; clear and destroy cancel it and install a fresh one,
     * so later calls bind to the new token.
     */
    private var cancelToken = SafeOnBase.CancelToken()
    /**
     * Maps userId to STATUS_ONLINE or STATUS_OFFLINE; a missing key means the status is unknown.
     */
    private val statusCache: MutableMap<String, Int> = ConcurrentHashMap()
    /**
     * Guards listScopeUserIds, subscribedUserIds and chatScopeUserId, which are plain HashSets and
     * a plain field.
     */
    private val lock = Any()
    private val listScopeUserIds = HashSet<String>()
    /**
     * Holds ids whose subscribe call succeeded, added only in the success callback, so an id that
     * failed stays out and is retried on the next recompute.
     */
    private val subscribedUserIds = HashSet<String>()
    private var chatScopeUserId: String? = null
    /**
     * Stays true after clear and destroy, so the connection listener is added only once for the
     * instance.
     */
    private var connListenerRegistered = false
    private val listeners = CopyOnWriteArraySet<StatusListener>()

    private fun ensureConnListener() {
        if (connListenerRegistered) return
        connListenerRegistered = true
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnectSuccess() {
                XLog.d(TAG, "IM connected, resubscribe online status")
                // Emptying the set makes the recompute treat every wanted id as new, so all of
                // them are subscribed again on the fresh connection.
                synchronized(lock) {
                    subscribedUserIds.clear()
                    recomputeSubscriptionsLocked()
                }
                // Runs outside the lock; the pull reports current statuses through
                // onUserStatusChanged.
                refreshSubscribedStatuses()
            }

            override fun onConnecting() {}

            override fun onKickedOffline() {}

            override fun onUserTokenExpired() {}

            override fun onConnectFailed(errCode: Int, errMsg: String) {}

            override fun onUserTokenInvalid(errMsg: String?) {}
        })
    }

    init {
        ensureConnListener()
    }

    fun addListener(listener: StatusListener?) {
        listener?.let { listeners.add(it) }
    }

    fun removeListener(listener: StatusListener?) {
        listener?.let { listeners.remove(it) }
    }

    /** @return null = unknown, 0 = offline, 1 = online */
    fun getStatus(userId: String?): Int? {
        // The empty check also keeps a null key away from the ConcurrentHashMap, which rejects
        // null keys.
        if (TextUtils.isEmpty(userId)) return null
        return statusCache[userId]
    }

    fun isOnline(userId: String?): Boolean {
        val s = getStatus(userId)
        // An unknown (null) status counts as not online.
        return s != null && s == STATUS_ONLINE
    }

    fun onUserStatusChanged(userOnlineStatus: UsersOnlineStatus?) {
        // Pushed statuses are cached even for ids that are not currently subscribed.
        if (userOnlineStatus == null || TextUtils.isEmpty(userOnlineStatus.userID)) return
        cacheAndNotify(userOnlineStatus.userID, userOnlineStatus.status)
    }

    fun updateListScopeUserIds(userIds: List<String>?) {
        synchronized(lock) {
            // The new list replaces the old one rather than merging with it. Passing null or an
            // empty list drops all list ids, which unsubscribes them unless one of them is the
            // chat peer.
            listScopeUserIds.clear()
            userIds?.forEach { id ->
                val safe = id
                if (!TextUtils.isEmpty(safe)) {
                    listScopeUserIds.add(safe)
                }
            }
            recomputeSubscriptionsLocked()
        }
    }

    fun setChatScopeUser(userId: String?) {
        synchronized(lock) {
            // An empty string is stored as null, so it never joins the wanted set.
            chatScopeUserId = if (TextUtils.isEmpty(userId)) null else userId
            recomputeSubscriptionsLocked()
        }
    }

    fun refreshSubscribedStatuses() {
        synchronized(lock) {
            // Only this check is locked; there is nothing to pull while no subscription has
            // succeeded.
            if (subscribedUserIds.isEmpty()) return
        }
        OpenIMClient.getInstance().userInfoManager.getSubscribeOnlineUsersStatus(SafeOnBase.bindGlobalWithToken(cancelToken,
            { result: List<UsersOnlineStatus>? ->
                result?.forEach { onUserStatusChanged(it) }
            },
            { code: Int, msg: String? ->
                XLog.w(TAG, "getSubscribeOnlineUsersStatus error code=$code $msg")
            }
        ))
    }

    /**
     * Must be called with lock held. Example: list {a,b}, chat c and subscribed {b,d} give desired
     * {a,b,c}, toSubscribe [a,c] and toUnsubscribe [d], while b is left alone.
     */
    private fun recomputeSubscriptionsLocked() {
        val desired = HashSet<String>(listScopeUserIds)
        val chat = chatScopeUserId
        if (!TextUtils.isEmpty(chat)) {
            desired.add(chat.orEmpty())
        }
        val toSubscribe = ArrayList<String>()
        for (id in desired) {
            if (!subscribedUserIds.contains(id)) toSubscribe.add(id)
        }
        val toUnsubscribe = ArrayList<String>()
        for (id in subscribedUserIds) {
            if (!desired.contains(id)) toUnsubscribe.add(id)
        }
        // Unsubscribes are issued before subscribes, and both calls start while the caller still
        // holds the lock.
        if (toUnsubscribe.isNotEmpty()) {
            unsubscribeSdk(toUnsubscribe)
        }
        if (toSubscribe.isNotEmpty()) {
            subscribeSdk(toSubscribe)
        }
    }

    private fun subscribeSdk(userIds: List<String>?) {
        if (userIds.isNullOrEmpty()) return
        XLog.d(TAG, "subscribeUsersOnlineStatus count=${userIds.size}")
        OpenIMClient.getInstance().userInfoManager.subscribeUsersOnlineStatus(SafeOnBase.bindGlobalWithToken(cancelToken,
            { result: List<UsersOnlineStatus>? ->
                synchronized(lock) { subscribedUserIds.addAll(userIds) }
                XLog.d(TAG, "subscribeUsersOnlineStatus success count=${userIds.size} result=${result?.size ?: 0}")
                result?.forEach { onUserStatusChanged(it) }
            },
            { code: Int, msg: String? ->
                XLog.w(TAG, "subscribeUsersOnlineStatus error code=$code $msg userIds=$userIds")
            }
        ), userIds)
    }

    private fun unsubscribeSdk(userIds: List<String>?) {
        if (userIds.isNullOrEmpty()) return
        OpenIMClient.getInstance().userInfoManager.unsubscribeOnlineUsersStatus(SafeOnBase.bindGlobalWithToken(cancelToken,
            { _: String? -> },
            { code: Int, msg: String? ->
                XLog.w(TAG, "unsubscribeOnlineUsersStatus error code=$code $msg")
            }
        ), userIds)
        // Ids leave the set and the cache as soon as the call is issued, without waiting for its
        // result, so getStatus returns null for them afterwards.
        synchronized(lock) { subscribedUserIds.removeAll(userIds) }
        userIds.forEach { statusCache.remove(it) }
    }

    private fun cacheAndNotify(userId: String, status: Int) {
        val old = statusCache[userId]
        // A first value (old is null) always notifies. For example, a cached 1 followed by another
        // 1 is skipped, and a later 0 notifies.
        if (old != null && old == status) return
        statusCache[userId] = status
        XLog.d(TAG, "status changed userId=$userId $old -> $status")
        for (listener in listeners) {
            listener.onUserOnlineStatusChanged(userId, status)
        }
    }

    /**
     * Resets scopes, subscriptions and the cache but keeps listeners; no unsubscribe calls are
     * sent for the dropped ids.
     */
    fun clear() {
        cancelToken.cancel()
        cancelToken = SafeOnBase.CancelToken()
        synchronized(lock) {
            listScopeUserIds.clear()
            subscribedUserIds.clear()
            chatScopeUserId = null
            statusCache.clear()
        }
    }

    /**
     * Does the same as clear and also removes all listeners.
     */
    fun destroy() {
        cancelToken.cancel()
        cancelToken = SafeOnBase.CancelToken()
        listeners.clear()
        synchronized(lock) {
            listScopeUserIds.clear()
            subscribedUserIds.clear()
            chatScopeUserId = null
            statusCache.clear()
        }
    }
}
