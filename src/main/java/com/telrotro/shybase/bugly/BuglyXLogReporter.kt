/*
 * Routes XLog entries into Bugly: INFO and WARN lines go to the custom log, an ERROR without a
 * throwable goes to BuglyCustomLog.e, and an ERROR with one is sent as a caught exception at most
 * once per key per minute. A thread-safe key set holds the keys under cooldown, and a main-looper
 * timer removes each key 60 seconds later.
 */
package com.telrotro.shybase.bugly

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.tencent.bugly.library.BuglyCustomLog

import io.openim.android.ouicore.utils.XLogRemoteReporter

import java.util.concurrent.ConcurrentHashMap

/**
 * [io.openim.android.ouicore.utils.XLog] 自定义日志：写入 Bugly 日志区（[BuglyCustomLog]）；
 * 仅当 Error 带 [Throwable] 时调用 [BuglyCatchReporter.report]；
 * 无 Throwable 的 Error 仅走 [BuglyCustomLog.e]，不产生 catch 事件。
 */
object BuglyXLogReporter : XLogRemoteReporter {

    override fun report(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        val t = tag.ifBlank { "XLog" }
        val m = message ?: ""
        try {
            // Other priorities, such as DEBUG, are dropped.
            when (priority) {
                Log.INFO -> BuglyCustomLog.i(t, m)
                Log.WARN -> BuglyCustomLog.w(t, m)
                Log.ERROR -> if (throwable != null) {
                    postCaughtExceptionOnce(t, m, throwable)
                } else {
                    BuglyCustomLog.e(t, m)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 同一类错误短时间内只上报一次，避免刷屏。
     */
    private const val POST_EXCEPTION_COOLDOWN_MS = 60_000L
    private val postExceptionKeys = ConcurrentHashMap.newKeySet<String>()

    private fun postCaughtExceptionOnce(tag: String, message: String, throwable: Throwable) {
        // The message is cut to 120 characters, so errors with the same tag and exception class
        // whose messages differ only after that share one cooldown.
        val key = tag + "|" + throwable.javaClass.name + "|" + message.take(120)
        if (!postExceptionKeys.add(key)) return
        try {
            val msg = BuglyCatchReporter.buildExtraMsg(
                "XLog:$tag",
                buildMap {
                    if (message.isNotBlank()) put("message", message)
                }.ifEmpty { null },
            )
            BuglyCatchReporter.report(throwable, msg)
        } catch (_: Exception) {
            // A failed report frees the key at once so the next identical error can retry.
            postExceptionKeys.remove(key)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            postExceptionKeys.remove(key)
        }, POST_EXCEPTION_COOLDOWN_MS)
    }
}
