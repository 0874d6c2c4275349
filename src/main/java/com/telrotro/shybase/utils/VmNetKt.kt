/*
 * Launches a block in a ViewModel's viewModelScope, which cancels it when the ViewModel is
 * cleared; launchNetOf gives Java callers the same call with the ViewModel as an argument.
 */
@file:JvmName("VmNetKt")

package com.telrotro.shybase.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在 [viewModelScope] 中启动协程执行 [block]。
 */
fun ViewModel.launchNet(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch(block = block)
}

@JvmName("launchNetOf")
fun launchNet(vm: ViewModel, block: suspend CoroutineScope.() -> Unit) = vm.launchNet(block)
