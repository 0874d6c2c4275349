package io.openim.android.ouicore.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo

/**
 * The conversation list: pinned first, then the latest message first. Kept current from the
 * SDK's conversation events; the live instance is in [ContactListRegistry].
 */
class ContactListVM : BaseVM() {
    val conversations = MutableLiveData<List<ConversationInfo>>(emptyList())

    private val listener = object : OnConversationListener {
        override fun onConversationChanged(list: List<ConversationInfo>?) = merge(list)
        override fun onNewConversation(list: List<ConversationInfo>?) = merge(list)
    }

    init {
        IMEvent.getInstance().addConversationListener(listener)
        ContactListRegistry.instance = this
    }

    fun loadConversations(context: Context) {
        val app = context.applicationContext
        if (ImDebugFlags.consumeSimulateConversationListFetchFailure(app)) {
            return ImErrorToast.toast(app, ImDebugFlags.SIMULATED_CONV_LIST_FETCH_ERROR_CODE, ImDebugFlags.SIMULATED_CONV_LIST_FETCH_ERROR_MSG)
        }
        OpenIMClient.getInstance().conversationManager.getAllConversationList(
            SafeOnBase.bindViewModel(this, { _, list: List<ConversationInfo>? -> conversations.value = list.orEmpty() },
                { _, code, error -> ImErrorToast.toast(app, code, error) })
        )
    }

    private fun merge(changed: List<ConversationInfo>?) {
        if (changed.isNullOrEmpty()) return
        val ids = changed.map { it.conversationID }.toSet()
        conversations.value = (conversations.value.orEmpty().filterNot { it.conversationID in ids } + changed)
            .sortedWith(compareByDescending<ConversationInfo> { it.isPinned }.thenByDescending { it.latestMsgSendTime })
    }

    override fun onCleared() {
        IMEvent.getInstance().removeConversationListener(listener)
        if (ContactListRegistry.instance === this) ContactListRegistry.instance = null
        super.onCleared()
    }
}
