/*
 * Builds the contact list: official service accounts fetched from UserRepository come first under
 * one letter, then the sorted friends without them. initForContactFragment registers a friendship
 * listener and loads the officials. Any friend add, delete or info change reloads the friends, and
 * onFriends merges them with the officials. unbindForContactFragment, also run from onCleared,
 * removes the listener.
 */
package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo
import kotlinx.coroutines.launch

/** The contacts tab: official accounts (letter "官") ahead of the friends, kept current from friendship events. */
class ContactSocialityVM : SocialityVM() {
    val contactRefreshFinished = MutableLiveData<Boolean>()
    /**
     * Empty until a fetch succeeds. A failed fetch keeps whatever list was there before.
     */
    private var officials: List<UserInfo> = emptyList()

    private val friendshipListener = object : OnFriendshipListener {
        override fun onFriendAdded(u: FriendInfo?) = getAllFriend()
        override fun onFriendDeleted(u: FriendInfo?) = getAllFriend()
        override fun onFriendInfoChanged(u: FriendInfo?) = getAllFriend()
    }

    fun initForContactFragment() {
        IMEvent.getInstance().addFriendshipListener(friendshipListener)
        loadOfficials()
    }

    fun unbindForContactFragment() {
        IMEvent.getInstance().removeFriendshipListener(friendshipListener)
    }

    fun refreshOfficialServiceFromContact() {
        // Goes false here and back to true once loadOfficials has called getAllFriend.
        contactRefreshFinished.value = false
        loadOfficials()
    }

    private fun loadOfficials() {
        viewModelScope.launch {
            // A failed fetch is swallowed. Friends still load, either without officials or with
            // the previous ones.
            runCatching { UserRepository.officialServiceList(Parameter()) }.onSuccess { list ->
                officials = list.map { o -> UserInfo().apply { userID = o.userID; nickname = o.nickname; faceURL = o.faceURL } }
            }
            getAllFriend()
            contactRefreshFinished.value = true
        }
    }

    override fun onFriends(friends: List<UserInfo>) {
        // Friends who are also official accounts are dropped so each ID shows once. For example,
        // officials A and B with friends B and C give A, B, then the sorted C.
        val ids = officials.map { it.userID }.toSet()
        val rows = officials.map { ExUserInfo().apply { userInfo = it; sortLetter = "官" } } +
            sortByLetter(friends.filterNot { it.userID in ids })
        // Letters are taken in row order with duplicates removed, so the officials' letter comes
        // first whenever there are officials.
        letters.value = rows.mapNotNull { it.sortLetter }.distinct()
        exUserInfo.value = rows
    }

    override fun onCleared() {
        unbindForContactFragment()
        super.onCleared()
    }
}
