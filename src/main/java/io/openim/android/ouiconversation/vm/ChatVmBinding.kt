/*
 * Binds a data-binding view to ChatVM, rebinding every expression whenever inputMsg changes.
 */
package io.openim.android.ouiconversation.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

fun ViewDataBinding.observeChatVm(vm: ChatVM, owner: LifecycleOwner) {
    lifecycleOwner = owner
    vm.inputMsg.observe(owner) { invalidateAll() }
}
