package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Member lists shared by tag between a screen and the picker it opens. */
private val groupMemberVmStore = ViewModelStore()

/**
 * The [GroupMemberVM] kept under [tag]; usable before the caller is attached (as a property
 * initializer). Kept for the life of the process.
 */
fun obtainGroupMemberVm(tag: String): GroupMemberVM =
    ViewModelProvider(groupMemberVmStore, ViewModelProvider.NewInstanceFactory())[tag, GroupMemberVM::class.java]

/** The [GroupMemberVM] kept under [tag] for as long as [owner] lives. */
fun obtainGroupMemberVm(owner: ViewModelStoreOwner, tag: String): GroupMemberVM =
    ViewModelProvider(owner)[tag, GroupMemberVM::class.java]
