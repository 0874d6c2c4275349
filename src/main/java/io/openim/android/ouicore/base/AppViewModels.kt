package io.openim.android.ouicore.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Application-scoped [ViewModel] storage that outlives individual Activities and Fragments.
 */
private val applicationViewModelStore = ViewModelStore()

/**
 * Each call builds a new provider, but all share one store, so the same class yields the same
 * instance until the store is cleared.
 */
fun Application.appViewModelProvider(): ViewModelProvider =
    ViewModelProvider(applicationViewModelStore, ViewModelProvider.NewInstanceFactory())

inline fun <reified T : ViewModel> Application.appViewModel(): T =
    appViewModelProvider().get(T::class.java)

/**
 * Calls onCleared on every stored ViewModel and empties the store; later lookups create fresh
 * instances.
 */
fun Application.clearAppViewModels() {
    applicationViewModelStore.clear()
}

/**
 * Returns the ViewModel stored under [key] in this [ViewModelStoreOwner]'s own store,
 * creating it if absent.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModelForKey(key: String): T {
    val owner = this
    val provider = ViewModelProvider(owner)
    // Keyed lookup lets one owner hold several instances of the same class, one per distinct key.
    val cachedViewModel = provider.get(key, T::class.java)

    return cachedViewModel
}
