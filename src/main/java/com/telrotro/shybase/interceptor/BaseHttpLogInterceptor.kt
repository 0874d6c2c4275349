/*
 * Formats OkHttp request and response summaries, each with a timestamped start line, the headers,
 * and either the body text or a note saying why the body was left out. `intercept` wraps
 * `chain.proceed` and calls `handleRequestLogging` before it and `handleResponseLogging` after it.
 * When merging is on, it tags the request with a `LogContext` whose list gathers entries from
 * `addToLogBuffer`. After the response hook, or when the network call fails, those entries are
 * joined and sent through `logMerged`. Failures in the logging code go to `logException` and never
 * stop the call, while network `IOException`s are logged and then rethrown.
 */
package com.telrotro.shybase.interceptor

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer
import okio.GzipSource

/**
 * HTTP 日志拦截器抽象基类
 *
 * 职责：
 * 1. 拼接请求/响应日志，支持长日志拆分
 * 2. 提供统一的体数据处理、多部分跳过、二进制数据判定等工具方法
 * 3. 支持可插拔的合并日志(LogBuffer)机制
 * */
abstract class BaseHttpLogInterceptor : Interceptor {

    /**
     * 拦截网络请求回调，统一控制 LogContext 生命周期
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // 初始化并绑定记录上下文（仅当启用 mergeLogs 时）
        if (shouldMergeLogs()) {
            val context = LogContext(request, mutableListOf())
            // The tagged copy replaces `request`, so the same `LogContext` goes through `proceed`,
            // both hooks and the later `tag` lookups; without this reassignment `addToLogBuffer`
            // would find nothing.
            request = request.newBuilder().tag(LogContext::class.java, context).build()
        }

        // 1. 请求前拦截
        try {
            handleRequestLogging(request, chain)
        } catch (e: Exception) {
            logException(LOG_TAG, "HTTP LOGGING FAILED: ${e.stackTraceToString()}")
        }

        // Timing starts after request logging, so `tookMs` covers only `proceed` and not the time
        // spent formatting the request.
        val startNs = System.nanoTime()

        // 2. 真实网络访问
        val response: Response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // 拦截网络异常，在异常抛出前先把异常日志汇总并打印（或记入 Buffer）
            val time = currentTimestamp()
            val errorLog= "[$time] \nHttp Error ❌ ${e.javaClass.simpleName} ${e.message}\nStackTrace:\n${e.stackTraceToString()}"
            try {
                if (shouldMergeLogs()) {
                    val context = request.tag(LogContext::class.java)
                    if (context != null) {
                        context.logBuffer.add(errorLog)
                        // The buffer is flushed here because the rethrow below skips the
                        // response-side flush.
                        flushMergedLogs(context)
                    }
                } else {
                    logException(LOG_TAG, errorLog)
                }
            } catch (ex: Exception) {
                logException(LOG_TAG, "HTTP LOGGING FAILED: ${ex.stackTraceToString()}")
            }
            // 重新抛出异常交由调用方处理
            throw e
        }

        // Integer conversion truncates, for example 250,900,000 ns becomes 250 ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        // 3. 响应完成后输出日志并刷新 LogContext Buffer
        try {
            handleResponseLogging(request, response, tookMs)

            // 在响应日志输出后，统一刷新缓冲区日志
            if (shouldMergeLogs()) {
                val context = request.tag(LogContext::class.java)
                if (context != null) {
                    // The flush runs after `handleResponseLogging`, so entries the subclass
                    // buffers in that hook are included, in the order they were added.
                    flushMergedLogs(context)
                }
            }
        } catch (e: Exception) {
            logException(LOG_TAG, "HTTP LOGGING FAILED: ${e.stackTraceToString()}")
        }

        return response
    }

    abstract fun handleRequestLogging(request: Request, chain: Interceptor.Chain)
    abstract fun handleResponseLogging(request: Request, response: Response, tookMs: Long)
    abstract fun logException(tag: String, content: String)

    /**
     * With the default `false`, no `LogContext` tag is set, `addToLogBuffer` does nothing, and
     * `logMerged` is never called.
     */
    protected open fun shouldMergeLogs(): Boolean = false
    protected open fun logMerged(tag: String, content: String) {}

    /**
     * 辅助类：日志上下文快照
     */
    data class LogContext(
        val originalRequest: Request,
        val logBuffer: MutableList<String>
    )

    /**
     * 将 LogContext 的 logBuffer 合并后输出
     */
    private fun flushMergedLogs(context: LogContext) {
        /**
         * An empty buffer emits nothing, for example when no hook added entries.
         */
        if (context.logBuffer.isEmpty()) {
            return
        }

        /**
         * `["a", "b"]` becomes one message, `"a\nb"`.
         */
        val combined = context.logBuffer.joinToString("\n")
        logMerged(LOG_TAG, combined)
    }

    // 供 subclasses 记录到 buffer 中
    protected fun addToLogBuffer(request: Request, content: String) {
        // This does nothing when the request carries no `LogContext`, so hooks must pass the
        // request they were given, which is the tagged one.
        request.tag(LogContext::class.java)?.logBuffer?.add(content)
    }

    /**
     * 拼接请求日志消息内容
     */
    protected fun buildRequestMessages(request: Request, chain: Interceptor.Chain): String {
        try {
            val requestBody = request.body
            // In OkHttp this is null for application interceptors, so the protocol is appended
            // only for network interceptors.
            val connection = chain.connection()

            val timestamp = currentTimestamp()
            var requestStartMessage = "[$timestamp] \n$REQUEST_START ${request.method} ${request.url}"
            if (connection != null) {
                requestStartMessage += " ${connection.protocol()}"
            }

            val sb = StringBuilder(requestStartMessage).append("\n")
            sb.append(parseHeaders(request.headers))

            // 判断编码是否异常
            if (bodyHasUnknownEncoding(request.headers)) {
                sb.append("\n").append(REQUEST_END).append(" END ${request.method} (encoded body omitted)")
                return sb.toString()
            }

            if (requestBody == null) {
                sb.append("\n").append(REQUEST_END).append(" END ${request.method} (no request body)")
                return sb.toString()
            }

            sb.append("\n")

            // 判断 Content-Type 是否为多媒体
            val contentType = requestBody.contentType()
            // This is a substring test, so a type such as `multipart/form-data; boundary=x`
            // matches.
            if (contentType != null && contentType.toString().contains("multipart")) {
                sb.append(REQUEST_END).append(" END ${request.method} (multipart ${requestBody.contentLength()}-byte body omitted)")
                return sb.toString()
            }

            // Writing a one-shot body into the log buffer would use up the only write, so these
            // bodies are never read here.
            if (requestBody.isDuplex() || requestBody.isOneShot()) {
                sb.append(REQUEST_END).append(" END ${request.method} (duplex or one-shot body omitted)")
                return sb.toString()
            }

            val buffer = okio.Buffer()
            // Writing into a local buffer lets the body be logged; bodies that can be written only
            // once are skipped above.
            requestBody.writeTo(buffer)

            // The charset comes from the Content-Type parameter, for example `text/plain;
            // charset=ISO-8859-1`, and falls back to UTF-8.
            val charset = contentType?.charset(UTF8) ?: UTF8
            if (isPlaintext(buffer)) {
                sb.append(buffer.readString(charset))
                sb.append("\n").append(REQUEST_END).append(" END ${request.method}")
            } else {
                sb.append("\n").append(REQUEST_END).append(" END ${request.method} (binary ${requestBody.contentLength()}-byte body omitted)")
            }

            return sb.toString()
        } catch (e: Exception) {
            val timestamp = currentTimestamp()
            return "[$timestamp] \n$REQUEST_START ${request.method} ${request.url}\n$REQUEST_END END ${request.method} (logging failed: ${e.message})"
        }
    }

    /**
     * 拼接响应日志消息内容
     */
    protected fun buildResponseMessages(request: Request, response: Response, tookMs: Long): String {
        try {
            // A null body yields only the status line, with no headers.
            val responseBody = response.body ?: return "[${currentTimestamp()}] \n$RESPONSE_START ${response.code} (no body)"

            val contentLength = responseBody.contentLength()
            // `-1` means the length is unknown, for example with chunked transfer.
            val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"

            val timestamp = currentTimestamp()
            var responseEndMsg = "[$timestamp] \n$RESPONSE_START ${response.code} ${request.method}"
            if (response.message.isNotEmpty()) {
                responseEndMsg += " ${response.message}"
            }
            responseEndMsg += " ${response.request.url} (${tookMs}ms, $bodySize body)\n"

            val headers = response.headers
            val sb = StringBuilder(responseEndMsg)
            sb.append(parseHeaders(headers))

            if (!promisesBody(response)) {
                sb.append("\n").append(RESPONSE_END).append(" END HTTP")
                return sb.toString()
            }

            if (bodyHasUnknownEncoding(headers)) {
                sb.append("\n").append(RESPONSE_END).append(" END HTTP (encoded body omitted)")
                return sb.toString()
            }

            val source = responseBody.source()
            // This loads the whole body into the source's own buffer without consuming it, so the
            // caller can still read the response afterwards. Large bodies are therefore held fully
            // in memory.
            source.request(Long.MAX_VALUE) // 缓冲完整响应体
            var buffer = source.buffer

            var gzippedLength: Long? = null
            if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                gzippedLength = buffer.size
                // The clone is decompressed, so the source buffer stays gzipped for the caller.
                // `buffer` then points at a new decompressed copy.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = okio.Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            val contentType = responseBody.contentType()
            val charset = contentType?.charset(UTF8) ?: UTF8
            sb.append("\n")

            // The binary test and the size shown both use the decompressed bytes.
            if (!isPlaintext(buffer)) {
                sb.append("\n").append(RESPONSE_END).append(" END HTTP (binary ${buffer.size}-byte body omitted)")
                return sb.toString()
            }

            // Only an explicit zero length skips the text. An unknown length (`-1`) still prints
            // whatever was buffered.
            if (contentLength != 0L) {
                // 注意：这里使用 clone 读取字符串以防影响后续业务读取
                sb.append(buffer.clone().readString(charset))
            }

            if (gzippedLength != null) {
                // Example output: `(1200-byte, 340-gzipped-byte body)`.
                sb.append("\n").append(RESPONSE_END).append(" END HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)")
            } else {
                sb.append("\n").append(RESPONSE_END).append(" END HTTP (${buffer.size}-byte body)")
            }

            return sb.toString()
        } catch (e: Exception) {
            val timestamp = currentTimestamp()
            return "[$timestamp] \n$RESPONSE_START ${response.code} ${request.method} ${response.request.url}\n$RESPONSE_END END HTTP (logging failed: ${e.message})"
        }
    }

    /**
     * 长日志拆分，按 3072 字符分段
     */
    protected fun splitLog(msg: String): List<String> {
        val result = mutableListOf<String>()
        // 7000 chars gives pieces of 3072, 3072 and 856. Exactly 3072 gives one piece, and an
        // empty message gives `[""]`.
        if (msg.length <= LOG_WINDOW) {
            result.add(msg)
        } else {
            var temp = msg
            while (temp.length > LOG_WINDOW) {
                val segment = temp.substring(0, LOG_WINDOW)
                result.add(segment)
                temp = temp.substring(LOG_WINDOW)
            }
            result.add(temp)
        }
        return result
    }

    private fun parseHeaders(headers: Headers): String {
        if (headers.size == 0) {
            return "headers = {}"
        }
        val sb = StringBuilder("headers = {")
        for (i in 0 until headers.size) {
            sb.append(" ")
            sb.append(headers.name(i))
            sb.append(":")
            sb.append(headers.value(i))
        }
        sb.append(" }")
        return sb.toString()
    }

    companion object {
        /**
         * Passed as the tag to every `logException` and `logMerged` call made by this class.
         */
        const val LOG_TAG = "ImHttp"
        private val UTF8 = Charset.forName("UTF-8")
        private const val LOG_WINDOW = 3072

        // 日志分隔符号
        private const val REQUEST_START = "--->"
        private const val REQUEST_END = "--------------------------------------->"
        private const val RESPONSE_START = "<---"
        private const val RESPONSE_END = "<-------------------------------------"

        /**
         * 当前时间戳，带 GMT 时区偏移
         */
        private fun currentTimestamp(): String {
            return try {
                // A new formatter is built on each call because `SimpleDateFormat` is not
                // thread-safe and interceptors can run concurrently.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val zone = TimeZone.getDefault()
                format.timeZone = zone
                val time = format.format(Date())
                val offset = zone.getOffset(System.currentTimeMillis())
                // Integer division truncates toward zero. An offset of 19,800,000 ms gives
                // `GMT+5:30`, −12,600,000 gives hours −3 and minutes 30, which is `GMT-3:30`, and
                // 0 gives `GMT+0`.
                val hours = offset / 3600000
                val minutes = Math.abs(offset / 60000 % 60)
                val gmt = if (minutes == 0) {
                    String.format(Locale.US, "GMT%+d", hours)
                } else {
                    String.format(Locale.US, "GMT%+d:%02d", hours, minutes)
                }
                "$time $gmt"
            } catch (e: Exception) {
                // On any formatting error it falls back to `Date.toString()`.
                Date().toString()
            }
        }

        /**
         * The check inspects at most 16 code points from the first 64 bytes. A control character
         * that is not whitespace marks the data as binary, and an empty buffer counts as text.
         */
        private fun isPlaintext(buffer: okio.Buffer): Boolean {
            try {
                val prefix = okio.Buffer()
                val byteCount = if (buffer.size < 64) buffer.size else 64
                // `copyTo` leaves the source buffer unread, so the caller can still read the body.
                buffer.copyTo(prefix, 0, byteCount)
                for (i in 0 until 16) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (_: EOFException) {
                return false
            }
        }

        private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
            // A missing header means no special encoding. `"GZIP"` returns false because the match
            // ignores case, while `"br"` returns true.
            val contentEncoding = headers["Content-Encoding"] ?: return false
            return !contentEncoding.equals("identity", ignoreCase = true) &&
                    !contentEncoding.equals("gzip", ignoreCase = true)
        }
    }

    // 判断响应是否带有响应体
    internal fun promisesBody(response: Response): Boolean {
        // HEAD responses never carry a body, whatever their headers say.
        if (response.request.method == "HEAD") {
            return false
        }
        val responseCode = response.code
        // 1xx, 204 and 205 have no body. A code such as 304 passes this test and is decided by the
        // length check below.
        val responseCodeHasBody = (responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 205
        if (!responseCodeHasBody) {
            return false
        }
        val contentLength = response.body?.contentLength() ?: return false
        // An unknown length (`-1`) counts as having a body. Only an explicit 0 or a null body
        // returns false.
        return contentLength != 0L
    }
}
