package io.openim.android.ouicore.vm

import androidx.fragment.app.FragmentActivity
import io.openim.android.ouicore.base.VmHandoff

/** A new [GroupVM] for one create flow: no picks or events of an earlier one. */
fun FragmentActivity.obtainGroupVm(): GroupVM = GroupVM()

/** Hands [vm] to the next screen, which takes it with [VmHandoff.consume]. */
fun handoffGroupVm(vm: GroupVM) = VmHandoff.put(vm)

/** The group's [GroupVM] of the screens before (the last one made), if any. */
fun resolveGroupVm(): GroupVM? = GroupSessionRegistry.groupVm
