/*
 * Base ViewModel that takes its toast and close-page events from a delegated holder, adds a
 * loading-indicator event and records whether it has been cleared.
 */
package io.openim.android.ouicore.base.vm.injection

import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.OuiCoreUiEventsHolder
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.ex.toast

open class BaseVM : ViewModel(), OuiCoreUiEvents by OuiCoreUiEventsHolder() {
    /**
     * Volatile so that isCleared() called from background threads sees the flag set in onCleared.
     */
    @Volatile
    private var isCleared = false
    val loadingVisible = OuiSingleLiveEvent<Boolean>()
    fun isCleared(): Boolean = isCleared

    protected fun tag(): String = javaClass.simpleName

    override fun onCleared() {
        isCleared = true
        super.onCleared()
    }

    open fun toast(content: String) {
        BaseApp.inst().toast(content, 0)
    }

    fun postShowLoading() {
        loadingVisible.postValue(true)
    }

    /**
     * Posting false hides the indicator, and postShowLoading posts true; both go through
     * postValue, so any thread may call them.
     */
    fun postHideLoading() {
        loadingVisible.postValue(false)
    }

    /**
     * Runs onCleared directly, which sets the cleared flag without the ViewModelStore clearing
     * this ViewModel.
     */
    fun removed() {
        onCleared()
    }
}
