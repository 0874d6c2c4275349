/*
 * Logs named startup phases with the milliseconds elapsed since StartupTrace was first used.
 */
package io.openim.android.ouicore.startup

import android.os.SystemClock
import io.openim.android.ouicore.utils.XLog

/**
 * 启动耗时打点：记录各阶段相对进程内首次打点的毫秒数。
 */
object StartupTrace {
    private const val TAG = "StartupTrace"
    private val origin = SystemClock.elapsedRealtime()

    @JvmStatic
    @JvmOverloads
    fun phase(name: String, detail: String? = null) {
        // The origin is set when the object first loads, so the first call logs about +0ms; a call
        // 250 ms later logs +250ms name, or +250ms name (detail) when a detail is given.
        val at = SystemClock.elapsedRealtime() - origin
        XLog.i(TAG, if (detail.isNullOrEmpty()) "+${at}ms $name" else "+${at}ms $name ($detail)")
    }
}
