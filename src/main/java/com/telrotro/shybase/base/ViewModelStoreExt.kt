package com.telrotro.shybase.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Stores the view model under the key ViewModelProvider uses by default, via the non-public ViewModelStore.put.
fun ViewModelStoreOwner.putCachedViewModel(cached: ViewModel) {
    val methodName = "put"
    // The key uses the runtime class, so only a get() with exactly that class returns this
    // instance, not one with a supertype.
    val args = arrayOf<Any>(
        "androidx.lifecycle.ViewModelProvider.DefaultKey:${cached::class.java.canonicalName}",
        cached
    )
    val argsType = arrayOf(String::class.java, ViewModel::class.java)
    val getMethod = ViewModelStore::class.java.getDeclaredMethod(methodName, *argsType)
    getMethod.isAccessible = true
    getMethod.invoke(this.viewModelStore, *args)
}
