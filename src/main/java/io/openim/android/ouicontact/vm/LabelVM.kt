package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.entity.UserLabelChild
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.TagInfo

/** The user's labels over their friends: list, create, remove. */
class LabelVM : BaseVM() {
    val userLabels = MutableLiveData<List<UserLabel>>()

    fun getUserTags() {
        OpenIMClient.getInstance().friendshipManager.getUserTags(SafeOnBase.bindViewModel(this, { _, tags: List<TagInfo>? ->
            userLabels.value = tags.orEmpty().map { t ->
                UserLabel().apply {
                    tagID = t.tagID
                    tagName = t.tagName
                    userList = t.users.map { u -> UserLabelChild().apply { userID = u.userID; userName = u.nickname } }
                }
            }
        }, { _, code, error -> ImErrorToast.toast(null, code, error) }))
    }

    /** Removes [label]; with [reload] the list is read again afterwards. */
    fun removeTag(label: UserLabel, reload: Boolean) {
        OpenIMClient.getInstance().friendshipManager.deleteTag(SafeOnBase.bindViewModel(this, { _, _: String? ->
            if (reload) getUserTags()
        }, { _, code, error -> ImErrorToast.toast(null, code, error) }), label.tagID)
    }

    fun createTag(name: String, userIds: List<String?>, onSuccess: IMUtil.OnSuccessListener<Any?>) {
        OpenIMClient.getInstance().friendshipManager.createTag(SafeOnBase.bindViewModel(this, { _, id: String? ->
            onSuccess.onSuccess(id)
        }, { _, code, error -> ImErrorToast.toast(null, code, error) }), name, userIds.filterNotNull())
    }
}
