/*
 * Picks out the business auth-expired code, logs a hit, and posts the callback set by install onto
 * the main thread. A shared timestamp throttles hits, so only the first within 1.5 s logs and
 * posts, while later ones still return true.
 */
package io.openim.android.ouicore.auth

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import io.openim.android.ouicore.utils.XLog

/**
 * OpenIM 业务层登录态失效统一处理。
 *
 * 识别到错误码 20101 时打日志，并在主线程调用通过 [install] 安装的回调；
 * 短时间内的重复上报只处理一次。
 */
object AuthExpiredHandler {

    /** 登录态失效错误码 */
    const val AUTH_EXPIRED_CODE: Int = 20101

    /** 同一时间窗口内，重复上报只处理一次。 */
    private const val MIN_NOTIFY_INTERVAL_MS = 1500L

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts at minus the window so the first hit always passes: now 0 minus -1500 equals 1500,
     * which is not below 1500.
     */
    @Volatile
    private var lastNotifyAt: Long = -MIN_NOTIFY_INTERVAL_MS

    @Volatile
    private var handler: (() -> Unit)? = null

    /** 安装全局处理回调。 */
    fun install(handler: () -> Unit) {
        this.handler = handler
    }

    /**
     * 识别登录失效错误码并打日志，命中时在主线程调用已安装的回调。
     *
     * @return 是否命中登录失效错误码。
     */
    fun notifyIfAuthExpired(code: Int, message: String? = null): Boolean {
        if (code != AUTH_EXPIRED_CODE) return false
        val now = SystemClock.elapsedRealtime()
        // Throttled hits still return true. For example, with the last hit at 10000 and now at
        // 11000, 1000 < 1500, so the hit is skipped.
        if (now - lastNotifyAt < MIN_NOTIFY_INTERVAL_MS) return true
        lastNotifyAt = now
        XLog.w("AuthExpired", "business auth expired code=$code msg=${message.orEmpty()}")
        val action = handler ?: return true
        mainHandler.post { action.invoke() }
        return true
    }

    /** 字符串错误码入口：解析为整数后按同样规则处理。 */
    fun notifyIfAuthExpired(code: String?, message: String? = null): Boolean {
        // Null or non-numeric text, including padded digits such as " 20101", returns false
        // without logging.
        val parsedCode = code?.toIntOrNull() ?: return false
        return notifyIfAuthExpired(parsedCode, message)
    }
}
