package com.telrotro.shybase.vm

import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent

/**
 * 一次性事件 LiveData（与 ouicore 的 [OuiSingleLiveEvent] 同一实现）。
 */
open class SingleLiveEvent<T> : OuiSingleLiveEvent<T>()
