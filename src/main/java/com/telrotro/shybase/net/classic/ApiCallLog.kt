/*
 * Pairs the request and response log text of one API call.
 */
package com.telrotro.shybase.net.classic

/** 请求与响应日志；响应未知时 [responseLog] 为 null。 */
data class ApiCallLog(
    val requestLog: String,
    val responseLog: String? = null,
) {
    /**
     * Adds the newline and response only when the response is known.
     */
    fun formatForReport(): String = buildString {
        append(requestLog)
        responseLog?.let { append('\n').append(it) }
    }
}
