package io.openim.android.ouicore.vm

import android.app.Activity

/**
 * Process-wide holder for the ViewModels handed off to the select-target and
 * forward flows, so they can be picked up by another screen.
 */
object SelectTargetSession {
    /** VM handed off for the select-target flow. */
    @Volatile
    var selectTargetVm: SelectTargetVM? = null

    /** VM handed off for the forward flow. */
    @Volatile
    var forwardVm: ForwardVM? = null

    /** The Activity class associated with the current [selectTargetVm] session. */
    @Volatile
    var selectTargetAnchor: Class<out Activity>? = null

    /** Drop only the select-target handoff. */
    fun clearSelectTarget() {
        // The anchor is cleared together with the VM, so a stale Activity class never outlives the
        // session it described.
        selectTargetVm = null
        selectTargetAnchor = null
    }

    /** Drop only the forward handoff. */
    fun clearForward() {
        // The select-target VM and anchor stay in place, so a forward flow can end without
        // breaking an open select-target flow.
        forwardVm = null
    }

    /** Drop both handoffs. */
    fun clearAll() {
        selectTargetVm = null
        forwardVm = null
        selectTargetAnchor = null
    }
}
