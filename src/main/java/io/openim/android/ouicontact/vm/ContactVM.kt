/*
 * Loads friend and group requests received by the user through OpenIMClient and answers them. The
 * lists go into friendApply and groupApply. Refusing a friend request, or accepting or refusing a
 * group one, goes through reload. On success it posts a one-off ContactUiEvent and fetches the
 * list again; on failure it shows an error toast. friendPass leaves success and failure to the
 * caller's callback.
 */
package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.GroupApplicationInfo

/** Friend requests and group join requests addressed to the logged-in user, and their handling. */
class ContactVM : BaseVM() {
    /** The friend request that [friendRefuse] and [friendPass] act on. */
    val friendDetail = MutableLiveData<FriendApplicationInfo>()
    val friendApply = MutableLiveData<List<FriendApplicationInfo>>()
    val groupApply = MutableLiveData<List<GroupApplicationInfo>>()
    /** The join request that the group-notice detail shows. */
    val groupDetail = MutableLiveData<GroupApplicationInfo>()
    val contactUiEvent = OuiSingleLiveEvent<ContactUiEvent>()

    /**
     * Builds one SafeOnBase for this view model from a success action and an error toast. The
     * success value itself is ignored.
     */
    private fun <T> reload(reload: () -> Unit): OnBase<T> = SafeOnBase.bindViewModel(this, { _, _: T -> reload() },
        { _, code, error -> ImErrorToast.toast(null, code, error) })

    fun getRecvFriendApplicationList() {
        // A null list becomes empty, so observers get a list either way.
        OpenIMClient.getInstance().friendshipManager.getFriendApplicationListAsRecipient(
            SafeOnBase.bindViewModel(this, { _, list: List<FriendApplicationInfo>? -> friendApply.value = list.orEmpty() })
        )
    }

    fun friendRefuse() {
        // With no request selected, nothing is sent.
        val info = friendDetail.value ?: return
        OpenIMClient.getInstance().friendshipManager.refuseFriendApplication(reload {
            // The event is posted before the list is fetched again, so observers hear of the
            // answer whatever the refetch does.
            contactUiEvent.value = ContactUiEvent.FriendRequestHandled
            getRecvFriendApplicationList()
        }, info.fromUserID, "")
    }

    fun friendPass(callback: OnBase<String>) {
        val info = friendDetail.value ?: return
        // Unlike friendRefuse, no event and no reload happen here. The caller's callback gets the
        // SDK's result directly.
        OpenIMClient.getInstance().friendshipManager.acceptFriendApplication(callback, info.fromUserID, "")
    }

    fun getRecvGroupApplicationList() {
        OpenIMClient.getInstance().groupManager.getGroupApplicationListAsRecipient(
            SafeOnBase.bindViewModel(this, { _, list: List<GroupApplicationInfo>? -> groupApply.value = list.orEmpty() })
        )
    }

    /**
     * Takes the request as an argument, while the friend methods read friendDetail.
     */
    fun groupPass(info: GroupApplicationInfo) {
        OpenIMClient.getInstance().groupManager.acceptGroupApplication(reload {
            contactUiEvent.value = ContactUiEvent.GroupApplyResult(true)
            getRecvGroupApplicationList()
        }, info.groupID, info.userID, "")
    }

    fun groupRefuse(info: GroupApplicationInfo) {
        OpenIMClient.getInstance().groupManager.refuseGroupApplication(reload {
            contactUiEvent.value = ContactUiEvent.GroupApplyResult(false)
            getRecvGroupApplicationList()
        }, info.groupID, info.userID, "")
    }
}
