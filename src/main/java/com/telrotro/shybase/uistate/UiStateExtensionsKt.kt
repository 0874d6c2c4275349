/*
 * Collects a StateFlow in the owner's lifecycleScope only while the lifecycle is at least STARTED,
 * calling block with each value.
 */
@file:JvmName("UiStateExtensionsKt")

package com.telrotro.shybase.uistate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.collectUiState(flow: StateFlow<T>, block: (T) -> Unit) {
    lifecycleScope.launch {
        // Collection is cancelled on stop and restarted on start, and the StateFlow then emits its
        // current value again, so block may see a repeat.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(block)
        }
    }
}
