/*
 * Routes every log call through one private method that writes to Timber when isDebug is set and
 * then offers the same entry to an optional remote reporter. The reporter runs only when it is
 * both registered and enabled. A per-thread flag stops a report that logs again from reporting
 * itself. reportE wraps the message in a LogReportException, so reported errors always carry a
 * throwable.
 */
package io.openim.android.ouicore.utils

import android.text.TextUtils
import android.util.Log
import io.openim.android.ouicore.ex.logErrorStackTrace
import io.openim.android.ouicore.exception.LogReportException
import timber.log.Timber

object XLog {
    private const val TAG = "openIM"

    /**
     * true：输出 Timber（logcat）。
     * 默认 **true**：未注册任何 Tree 时会自动注册 Timber.DebugTree()。
     */
    var isDebug = true

    /**
     * Volatile so a reporter or switch changed on one thread is seen by log calls on other
     * threads.
     */
    @Volatile
    private var remoteReportEnabled = false

    @Volatile
    private var remoteReporter: XLogRemoteReporter? = null
    /**
     * True only while this thread is inside a report; nested log calls then still reach Timber but
     * skip the reporter.
     */
    private val reportingRemote = ThreadLocal.withInitial { false }

    init {
        // Plants a DebugTree only when no tree exists, so a tree the app planted earlier is not
        // doubled; runs on first access of XLog.
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    fun setRemoteReporter(reporter: XLogRemoteReporter?) {
        remoteReporter = reporter
    }

    fun setRemoteReportEnabled(enabled: Boolean) {
        remoteReportEnabled = enabled
    }

    fun isRemoteReportEnabled(): Boolean {
        // Enabling without a reporter still sends nothing, so both conditions are checked.
        return remoteReportEnabled && remoteReporter != null
    }

    fun i(msg: String) {
        logLocal(Log.INFO, TAG, msg, null)
    }

    fun d(msg: String) {
        logLocal(Log.DEBUG, TAG, msg, null)
    }

    fun e(msg: String) {
        logLocal(Log.ERROR, TAG, msg, null)
    }

    fun e(throwable: Throwable) {
        logLocal(Log.ERROR, TAG, throwable.message, throwable)
    }

    fun v(msg: String) {
        logLocal(Log.VERBOSE, TAG, msg, null)
    }

    fun w(msg: String) {
        logLocal(Log.WARN, TAG, msg, null)
    }

    fun i(tag: String, msg: String) {
        logLocal(Log.INFO, tag, msg, null)
    }

    fun d(tag: String, msg: String) {
        logLocal(Log.DEBUG, tag, msg, null)
    }

    fun e(tag: String, msg: String) {
        logLocal(Log.ERROR, tag, msg, null)
    }

    fun v(tag: String, msg: String) {
        logLocal(Log.VERBOSE, tag, msg, null)
    }

    fun w(tag: String, msg: String) {
        logLocal(Log.WARN, tag, msg, null)
    }

    /**
     * [msg] 与 [tr] 顺序为 (message, throwable)。
     */
    fun e(msg: String, tr: Throwable?) {
        logLocal(Log.ERROR, TAG, msg, tr)
    }

    fun e(tag: String, msg: String, tr: Throwable?) {
        logLocal(Log.ERROR, tag, msg, tr)
    }

    fun reportE(tag: String, message: String) {
        reportE(tag, message, null, null, null, null)
    }

    fun reportE(tag: String, message: String, cause: Throwable?) {
        reportE(tag, message, cause, null, null, null)
    }

    fun reportE(tag: String, message: String, cause: Throwable?, category: String?) {
        reportE(tag, message, cause, category, null, null)
    }

    fun reportE(tag: String, message: String, cause: Throwable?, category: String?, apiRequestLog: String?) {
        reportE(tag, message, cause, category, apiRequestLog, null)
    }

    fun reportE(
        tag: String,
        message: String,
        cause: Throwable? = null,
        category: String? = null,
        apiRequestLog: String? = null,
        apiResponseLog: String? = null,
    ) {
        // Category and request and response logs travel inside this exception, reaching Timber and
        // the reporter as the throwable of an ERROR entry.
        val reportException = LogReportException.of(
            tag = tag,
            message = message,
            cause = cause,
            category = category,
            apiRequestLog = apiRequestLog,
            apiResponseLog = apiResponseLog,
        )
        e(tag, message, reportException)
    }

    /**
     * 调试包：输出 toast 来源调用栈（跳过含 maxSeq / 1001 的提示），见 [isDebug]。
     */
    fun eToastCallStackForDebug(tips: String?) {
        // The null check after isEmpty lets the compiler treat tips as non-null below.
        if (!isDebug || TextUtils.isEmpty(tips) || tips == null) return
        // Tips containing either marker string produce no stack trace.
        if (tips.contains("maxSeq") || tips.contains("1001")) return
        Exception("toast source (debug)").logErrorStackTrace("toast: $tips")
    }

    private fun logLocal(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        val logTag = tag ?: TAG
        if (isDebug) {
            // Priorities outside VERBOSE to ERROR match no branch and are not written to Timber,
            // yet still reach reportRemote.
            when (priority) {
                Log.VERBOSE -> if (throwable != null) {
                    Timber.tag(logTag).v(throwable, message)
                } else {
                    Timber.tag(logTag).v(message)
                }

                Log.DEBUG -> if (throwable != null) {
                    Timber.tag(logTag).d(throwable, message)
                } else {
                    Timber.tag(logTag).d(message)
                }

                Log.INFO -> if (throwable != null) {
                    Timber.tag(logTag).i(throwable, message)
                } else {
                    Timber.tag(logTag).i(message)
                }

                Log.WARN -> if (throwable != null) {
                    Timber.tag(logTag).w(throwable, message)
                } else {
                    Timber.tag(logTag).w(message)
                }

                Log.ERROR -> if (throwable != null) {
                    Timber.tag(logTag).e(throwable, message)
                } else {
                    Timber.tag(logTag).e(message)
                }
            }
        }
        // Runs regardless of isDebug, so builds with isDebug false can still report.
        reportRemote(priority, logTag, message, throwable)
    }

    private fun reportRemote(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        // Testing the flag first makes a nested log call during report return at once.
        if (!remoteReportEnabled || reportingRemote.get()) return
        val reporter = remoteReporter ?: return
        // 防止上报过程中再次打日志造成递归上报
        reportingRemote.set(true)
        try {
            reporter.report(priority, tag, message, throwable)
        } catch (e: Exception) {
        } finally {
            // Cleared in finally so the guard resets even when report throws.
            reportingRemote.set(false)
        }
    }

    /**
     * Skips isDebug and the reporter, writing straight to Timber at verbose level.
     */
    fun logToLogcat(tag: String, message: String) {
        Timber.tag(tag).v(message)
    }
}
