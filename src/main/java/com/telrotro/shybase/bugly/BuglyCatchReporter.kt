/*
 * Sends caught throwables to Bugly through handleCatchException, with an extra text built from the
 * caller's message, LogReportException metadata and any API call log found for the throwable. The
 * tag/message and message-only overloads wrap their input in a LogReportException and delegate to
 * the throwable overload, which is the only one that calls Bugly. Exceptions raised while building
 * or uploading are caught and only logged, so the caller sees no failure.
 */
package com.telrotro.shybase.bugly

import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.tencent.bugly.library.Bugly

import io.openim.android.ouicore.exception.LogReportException
import io.openim.android.ouicore.utils.XLog

/**
 * Bugly 补充捕获上报器。
 *
 * 仅用于业务显式调用的异常 throwable 补捕获。
 * 若业务层传入的是 LogReportException，也会自动补充分类元数据。
 */
object BuglyCatchReporter {

    fun report(
        throwable: Throwable,
        extraMsg: String? = null,
        extraData: ByteArray? = null
    ) {
        try {
            val extraMessage = resolveExtraMsg(throwable, extraMsg)
            val uploaded = Bugly.handleCatchException(
                Thread.currentThread(),
                throwable,
                extraMessage,
                extraData,
                true
            )
            // Bugly's Boolean result is only logged; the caller gets no feedback either way.
            if (uploaded) {
                XLog.i("BuglyCatchReporter", "handleCatchException uploaded: ${throwable.javaClass.simpleName}")
            } else {
                XLog.w("BuglyCatchReporter", "handleCatchException rejected: ${throwable.javaClass.simpleName}")
            }
        } catch (e: Exception) {
            XLog.w("BuglyCatchReporter", "handleCatchException failed: ${e.message}")
        }
    }

    @JvmOverloads
    fun report(
        tag: String,
        message: String,
        cause: Throwable? = null,
        category: String? = null,
        extraMsg: String? = null,
        extraData: ByteArray? = null
    ) {
        // The request/response summaries are looked up on cause before wrapping. Once they are set
        // on the wrapper, appendApiCallLog skips its own store lookup.
        val detail = ApiCallLogStore.findIn(cause)
        report(
            throwable = LogReportException.of(
                tag = tag,
                message = message,
                cause = cause,
                category = category,
                apiRequestLog = detail?.requestLog,
                apiResponseLog = detail?.responseLog
            ),
            extraMsg = extraMsg,
            extraData = extraData
        )
    }

    fun report(
        message: String,
        extraMsg: String? = null,
        extraData: ByteArray? = null
    ) {
        report(LogReportException(message), extraMsg, extraData)
    }

    /**
     * 拼装上报扩展信息说明。
     * extraInfo 为空时直接返回 prefix，否则逐行追加 key=value。
     * 调用方可直接调用此方法将返回值作为第二参数传入 [report]。
     */
    fun buildExtraMsg(prefix: String, extraInfo: Map<String, *>?): String {
        // Null and empty maps both return prefix unchanged. For example, prefix "LogReport" with
        // {tag=A, category=B} gives "LogReport\ntag=A\ncategory=B". Values are appended through
        // their string form, so null becomes "null".
        if (extraInfo.isNullOrEmpty()) return prefix
        return buildString {
            append(prefix)
            extraInfo.forEach { (key, value) ->
                append('\n')
                append(key)
                append('=')
                append(value)
            }
        }
    }

    private fun resolveExtraMsg(throwable: Throwable, extraMsg: String?): String {
        val candidates = mutableListOf<String>()
        // Parts are joined by blank lines in this order: caller message, tag/category block,
        // request log, response log, then a stored API call log. With no parts the result is an
        // empty string.
        if (!extraMsg.isNullOrBlank()) candidates.add(extraMsg)
        appendLogReportMeta(throwable, candidates)
        appendApiCallLog(throwable, candidates)
        return candidates
            .joinToString(separator = "\n\n")
    }

    private fun appendLogReportMeta(throwable: Throwable, parts: MutableList<String>) {
        if (throwable !is LogReportException) return

        val extraInfo = buildMap {
            throwable.tag?.let { put("tag", it) }
            throwable.category?.let { put("category", it) }
        }
        // A result that equals the bare prefix is dropped, so no lone "LogReport" line is added
        // when the exception has neither tag nor category.
        buildExtraMsg(LOG_REPORT_PREFIX, extraInfo.takeIf { it.isNotEmpty() })
            .takeIf { it.isNotBlank() && it != LOG_REPORT_PREFIX }
            ?.let(parts::add)
        throwable.apiRequestLog?.let(parts::add)
        throwable.apiResponseLog?.let(parts::add)
    }

    private fun appendApiCallLog(throwable: Throwable, parts: MutableList<String>) {
        // The store lookup is skipped when the exception already carries either log, so the same
        // request/response is not attached twice. The !in check below also drops a formatted block
        // identical to one already present.
        if (throwable is LogReportException &&
            (!throwable.apiRequestLog.isNullOrBlank() || !throwable.apiResponseLog.isNullOrBlank())
        ) {
            return
        }
        val apiCallLog = ApiCallLogStore.findIn(throwable) ?: return
        val formatted = apiCallLog.formatForReport()
        if (formatted.isNotBlank() && formatted !in parts) {
            parts.add(formatted)
        }
    }

    private const val LOG_REPORT_PREFIX = "LogReport"
}
