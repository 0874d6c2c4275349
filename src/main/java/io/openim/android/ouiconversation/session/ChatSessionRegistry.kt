package io.openim.android.ouiconversation.session

import io.openim.android.ouiconversation.vm.ChatVM

/** The view model of the chat screen in front, for views that are not handed one. */
object ChatSessionRegistry {
    @Volatile
    var chatVm: ChatVM? = null
        private set

    fun register(vm: ChatVM) {
        chatVm = vm
    }

    fun unregister(vm: ChatVM) {
        // Clears only for the current holder. A newer screen that registered first is not wiped
        // when an older one is destroyed.
        if (chatVm === vm) chatVm = null
    }
}
