@file:JvmName("SelectTargetSessionKt")

package io.openim.android.ouicore.vm

/**
 * Stash the select-target VM in [SelectTargetSession].
 */
fun handoffSelectTarget(selectTargetVM: SelectTargetVM) {
    // This replaces any earlier VM and leaves selectTargetAnchor unchanged, so the anchor may
    // still name a previous session.
    SelectTargetSession.selectTargetVm = selectTargetVM
}

/**
 * Stash the forward VM in [SelectTargetSession].
 */
fun handoffForward(forwardVM: ForwardVM) {
    // This overwrites any forward VM already stashed.
    SelectTargetSession.forwardVm = forwardVM
}
