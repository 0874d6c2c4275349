@file:JvmName("GroupVmBindingKt")

package io.openim.android.ouicore.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Invalidates the binding whenever one of the observed [GroupVM] fields changes.
 */
fun ViewDataBinding.observeGroupVm(vm: GroupVM, owner: LifecycleOwner) {
    // Sets the lifecycle owner first so the binding and these observers stop together when the
    // owner is destroyed.
    setLifecycleOwner(owner)
    // One shared observer is enough because any change rebuilds every binding expression.
    val invalidate = Observer<Any?> { invalidateAll() }
    vm.isOwnerOrAdmin.observe(owner, invalidate)
    vm.isOwner.observe(owner, invalidate)
    vm.groupsInfo.observe(owner, invalidate)
    vm.conversationInfo.observe(owner, invalidate)
    vm.muteStatus.observe(owner, invalidate)
    vm.groupName.observe(owner, invalidate)
}

/**
 * Invalidates the binding whenever one of the observed [SearchVM] fields changes.
 */
fun ViewDataBinding.observeSearchVm(vm: SearchVM, owner: LifecycleOwner) {
    setLifecycleOwner(owner)
    // Same pattern as for GroupVM; any listed field change invalidates the whole binding.
    val invalidate = Observer<Any?> { invalidateAll() }
    vm.hail.observe(owner, invalidate)
    vm.searchContent.observe(owner, invalidate)
    vm.isFriend.observe(owner, invalidate)
}
