package io.openim.android.ouicontact.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** One-off results of [ContactVM]. */
sealed class ContactUiEvent {
    /** A friend request was answered. */
    object FriendRequestHandled : ContactUiEvent()

    /** A group join request was answered: [accepted] or refused. */
    data class GroupApplyResult(val accepted: Boolean) : ContactUiEvent()
}

/** Invalidates the binding whenever the request it shows changes. */
fun ViewDataBinding.observeContactVm(vm: ContactVM, owner: LifecycleOwner) {
    // Required for LiveData used in binding expressions to follow the owner's lifecycle.
    setLifecycleOwner(owner)
    // Any change to either request re-evaluates every expression of the binding.
    val invalidate = Observer<Any?> { invalidateAll() }
    vm.friendDetail.observe(owner, invalidate)
    vm.groupDetail.observe(owner, invalidate)
}
