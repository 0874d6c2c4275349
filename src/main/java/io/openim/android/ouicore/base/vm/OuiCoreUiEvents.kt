/*
 * Lets a ViewModel post toast and close-page events from any thread for the UI to observe.
 */
package io.openim.android.ouicore.base.vm

/**
 * UI 层级 ViewModel 公共事件（BaseVM 委托 [OuiCoreUiEventsHolder]）。
 */
interface OuiCoreUiEvents {
    val toastMessage: OuiSingleLiveEvent<String>
    val closePageEvent: OuiSingleLiveEvent<Unit>

    fun postToast(message: String?) {
        // Null or blank messages are dropped, so observers never get an empty toast.
        if (message.isNullOrBlank()) return
        toastMessage.postValue(message)
    }

    fun postClosePage() {
        closePageEvent.postValue(Unit)
    }
}
