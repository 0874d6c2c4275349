/*
 * Keeps two lists of open requests for the red dots: friend requests and group join requests that
 * others sent to the current user. On creation it registers listeners with IMEvent that append
 * each newly added request, then loads the existing lists from the IM SDK. hasDot reports whether
 * either list has entries, clearDot empties one, and onCleared unregisters the listeners.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.GroupApplicationInfo

/**
 * App-scoped dots: pending friend requests ([friendDot]) and group join requests ([groupDot])
 * addressed to the logged-in user.
 */
class NotificationVM : ViewModel() {
    val friendDot = MutableLiveData<List<FriendApplicationInfo>>(emptyList())
    val groupDot = MutableLiveData<List<GroupApplicationInfo>>(emptyList())

    private val friendshipListener = object : OnFriendshipListener {
        override fun onFriendApplicationAdded(u: FriendApplicationInfo?) {
            // Requests whose sender is the logged-in user are skipped. The list is replaced by a
            // new one (old plus u) rather than changed in place, so observers receive a new value.
            if (u != null && u.fromUserID != OpenIMClient.getInstance().loginUserID) friendDot.value = friendDot.value.orEmpty() + u
        }
    }
    private val groupListener = object : OnGroupListener {
        override fun onGroupApplicationAdded(info: GroupApplicationInfo?) {
            if (info != null && info.userID != OpenIMClient.getInstance().loginUserID) groupDot.value = groupDot.value.orEmpty() + info
        }
    }

    init {
        IMEvent.getInstance().addFriendshipListener(friendshipListener)
        IMEvent.getInstance().addGroupListener(groupListener)
        val client = OpenIMClient.getInstance()
        // The loaded list replaces the whole value, so requests a listener appended before this
        // returns are overwritten. Only entries with handleResult 0 are kept.
        client.friendshipManager.getFriendApplicationListAsRecipient(SafeOnBase.bindViewModel(this, { _, list: List<FriendApplicationInfo>? ->
            friendDot.value = list.orEmpty().filter { it.handleResult == 0 }
        }))
        client.groupManager.getGroupApplicationListAsRecipient(SafeOnBase.bindViewModel(this, { _, list: List<GroupApplicationInfo>? ->
            groupDot.value = list.orEmpty().filter { it.handleResult == 0 }
        }))
    }

    /**
     * A null value counts as empty, the same as an empty list.
     */
    fun hasDot(): Boolean = !friendDot.value.isNullOrEmpty() || !groupDot.value.isNullOrEmpty()

    /**
     * Generic so that either friendDot or groupDot can be passed. It sets an empty list, not null,
     * so later appends through orEmpty keep working.
     */
    fun <T> clearDot(dot: MutableLiveData<List<T>>) {
        dot.value = emptyList()
    }

    /**
     * Removes the two listeners added in init, so IMEvent no longer calls into this cleared view
     * model.
     */
    override fun onCleared() {
        IMEvent.getInstance().removeFriendshipListener(friendshipListener)
        IMEvent.getInstance().removeGroupListener(groupListener)
    }
}
