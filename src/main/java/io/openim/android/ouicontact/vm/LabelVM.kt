package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import kotlinx.coroutines.launch

/** The user's labels over their friends (the IM API's office routes): list, create, remove. */
class LabelVM : BaseVM() {
    val userLabels = MutableLiveData<List<UserLabel>>()

    /**
     * Read on every request, so the current login's token is always the one sent.
     */
    private val imToken get() = LoginManager.getInstance().getImToken()

    fun getUserTags() = request({ UserRepository.getUserTags(imToken, Parameter().buildJsonBody()) }) {
        userLabels.value = it.tags.orEmpty()
    }

    /** Removes [label]; with [reload] the list is read again afterwards. */
    fun removeTag(label: UserLabel, reload: Boolean) =
        request({ UserRepository.deleteTag(imToken, Parameter().add("tagID", label.tagID).buildJsonBody()) }) {
            // Without reload, userLabels still holds the removed label.
            if (reload) getUserTags()
        }

    fun createTag(name: String, userIds: List<String?>, onSuccess: IMUtil.OnSuccessListener<Any?>) =
        request({ UserRepository.createTag(imToken, Parameter().add("tagName", name).add("userIDList", userIds).buildJsonBody()) }) {
            onSuccess.onSuccess(it)
        }

    /** Runs [call]; a failure is toasted with the server's message. */
    private fun <T> request(call: suspend () -> T, onSuccess: (T) -> Unit) {
        viewModelScope.launch {
            // onSuccess runs on viewModelScope's main dispatcher, so it may set LiveData directly.
            runCatching { call() }.onSuccess(onSuccess).onFailure { toast(it.message.orEmpty()) }
        }
    }
}
