package com.telrotro.shybase.bugly

import com.telrotro.shybase.net.classic.ApiCallLogStore

import io.openim.android.ouicore.utils.XLog

/**
 * 与 Bugly 无关的接口日志上报入口：当前通过 [XLog.reportE] 上报。
 *
 * 传入 [cause] 时会从 [ApiCallLogStore] 读取请求/响应摘要，一并上报。
 * Java 调用可省略尾部可空参数（默认 null）：
 * `ApiLogReport.report(tag, msg, e)` / `ApiLogReport.report(tag, msg, e, "map.search")`
 */
object ApiLogReport {

    @JvmStatic
    @JvmOverloads
    fun report(tag: String, message: String, cause: Throwable? = null, category: String? = null) {
        // The lookup happens before reporting so that request and response summaries linked to the
        // cause go out with it; with no cause or no stored entry both are null.
        val detail = ApiCallLogStore.findIn(cause)
        XLog.reportE(
            tag = tag,
            message = message,
            cause = cause,
            category = category,
            apiRequestLog = detail?.requestLog,
            apiResponseLog = detail?.responseLog
        )
    }
}
