/*
 * Implements RemoteLogService by writing filtered log text to BuglyCustomLog; the two network
 * methods also raise a catch report through BuglyCatchReporter. All three methods do nothing until
 * setEnabled(true) is called. The flag is volatile, so a change made on one thread is seen by the
 * logging threads.
 */
package com.telrotro.shybase.bugly

import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.telrotro.shybase.net.log.RemoteLogService
import com.tencent.bugly.library.BuglyCustomLog

import io.openim.android.ouicore.exception.LogReportException

/**
 * Bugly 远程日志上报通道。
 *
 * 实现 [RemoteLogService] 接口，通过 [BuglyCustomLog] 将日志写入 Bugly，
 * 并对网络日志触发自定义异常补捕获上报。
 *
 * 上报开关默认关闭，可通过运行时开关手动开启。
 */
object BuglyRemoteLogService : RemoteLogService {

    /** 预编译的业务错误码/错误信息正则 */
    private val BUSINESS_CODE_REGEX = "\"errCode\"\\s*:\\s*(\\d+)".toRegex()
    /**
     * Together with the pattern above, this captures the first errCode number and the first errMsg
     * string found in the filtered text.
     */
    private val BUSINESS_MSG_REGEX = "\"errMsg\"\\s*:\\s*\"([^\"]*)\"".toRegex()

    /** 运行时开关，默认关闭。 */
    @Volatile
    private var enabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun logError(tag: String, content: String) {
        if (!enabled) return
        // Filtering happens before both the custom log and the catch report, so neither receives
        // the content as passed in.
        val safeContent = SensitiveInfoFilter.filter(content)
        // 网络错误立即写入 Bugly
        BuglyCustomLog.e(tag, safeContent)
        // 网络错误也立即触发补捕获上报
        BuglyCatchReporter.report(
            tag = tag,
            message = "http transport error",
            category = "network",
            extraMsg = safeContent
        )
    }

    override fun logNetwork(tag: String, content: String) {
        if (!enabled) return
        val safeContent = SensitiveInfoFilter.filter(content)
        // The same filtered text goes to the custom log, the message regexes, the split
        // request/response logs and extraMsg.
        BuglyCustomLog.e(tag, safeContent)

        val errCode = BUSINESS_CODE_REGEX.find(safeContent)?.groupValues?.getOrNull(1)
        val errMsg = BUSINESS_MSG_REGEX.find(safeContent)?.groupValues?.getOrNull(1)

        // errCode 非 0 时标记为业务错误，否则作为普通网络日志上报
        val errorMessage = if (errCode.isNullOrBlank() || errCode == "0") {
            "http network log"
        } else {
            "http business error code=$errCode msg=$errMsg"
        }

        BuglyCatchReporter.report(
            throwable = LogReportException.of(
                tag = tag,
                message = errorMessage,
                category = "network",
                apiRequestLog = ApiCallLogStore.splitMergedLog(safeContent).first,
                apiResponseLog = ApiCallLogStore.splitMergedLog(safeContent).second
            ),
            extraMsg = "RemoteHttpLog\n$safeContent"
        )
    }

    override fun log(level: String, content: String) {
        if (!enabled) return
        BuglyCustomLog.i(level, SensitiveInfoFilter.filter(content))
    }
}
