/*
 * Holds the two event instances; each BaseVM builds its own holder, so events are not shared
 * between ViewModels.
 */
package io.openim.android.ouicore.base.vm

/**
 * [OuiCoreUiEvents] 默认实现，由 [io.openim.android.ouicore.base.vm.injection.BaseVM] 委托。
 */
open class OuiCoreUiEventsHolder : OuiCoreUiEvents {
    override val toastMessage = OuiSingleLiveEvent<String>()
    override val closePageEvent = OuiSingleLiveEvent<Unit>()
}
