/*
 * Subscribes UI callbacks to both event streams for the owner's lifecycle; close-page handling
 * does nothing unless a callback is given.
 */
@file:JvmName("OuiCoreUiEventsKt")

package io.openim.android.ouicore.base.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

fun OuiCoreUiEvents.observeUiEvents(
    owner: LifecycleOwner,
    onToast: (String) -> Unit,
    onClosePage: () -> Unit = {},
) {
    toastMessage.observe(owner, Observer { onToast(it) })
    closePageEvent.observe(owner, Observer { onClosePage() })
}
