package io.openim.android.ouicore.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import io.openim.android.ouicore.base.VmHandoff

/** The activity's [GroupVM]. */
fun FragmentActivity.obtainGroupVm(): GroupVM = ViewModelProvider(this)[GroupVM::class.java]

/** Hands [vm] to the next screen, which takes it with [VmHandoff.consume]. */
fun handoffGroupVm(vm: GroupVM) = VmHandoff.put(vm)

/** The group's [GroupVM] of the screens before (the last one made), if any. */
fun resolveGroupVm(): GroupVM? = GroupSessionRegistry.groupVm
