/*
 * Builds a reportable exception that carries an optional tag, category and API request and
 * response logs alongside the message and cause. The companion factories `message` and `wrap` both
 * delegate to `of`, which takes the tag first and passes every field to the constructor by name.
 * `toString` lists only the fields that are set.
 */
package io.openim.android.ouicore.exception

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 可上报的日志异常，附带 tag、分类及接口请求/响应日志
 */
class LogReportException @JvmOverloads constructor(
    message: String,
    val tag: String? = null,
    val category: String? = null,
    val apiRequestLog: String? = null,
    val apiResponseLog: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    companion object {
        private const val serialVersionUID = 1L

        /**
         * These annotations let Java callers use `LogReportException.of(...)` statically and leave
         * out trailing defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun of(
            tag: String,
            message: String,
            cause: Throwable? = null,
            category: String? = null,
            apiRequestLog: String? = null,
            apiResponseLog: String? = null
        ): LogReportException {
            return LogReportException(
                message = message,
                tag = tag,
                category = category,
                apiRequestLog = apiRequestLog,
                apiResponseLog = apiResponseLog,
                cause = cause
            )
        }

        @JvmStatic
        fun message(tag: String, message: String): LogReportException {
            return of(tag, message)
        }

        @JvmStatic
        fun wrap(tag: String, message: String, cause: Throwable): LogReportException {
            return of(tag, message, cause)
        }
    }

    override fun toString(): String {
        val segments = mutableListOf<String>()
        tag?.let { segments += "tag=$it" }
        category?.let { segments += "category=$it" }
        segments += "message=$message"
        cause?.let { segments += "cause=$it" }
        // The log text itself never enters the string; for example, a blank request and a
        // non-blank response still add `hasApiCallLog=true`.
        if (!apiRequestLog.isNullOrBlank() || !apiResponseLog.isNullOrBlank()) {
            segments += "hasApiCallLog=true"
        }
        // For example, tag "Chat" and message "boom" with no cause give
        // `LogReportException(tag=Chat, message=boom)`.
        return buildString {
            append("LogReportException(")
            append(segments.joinToString(separator = ", "))
            append(')')
        }
    }
}
