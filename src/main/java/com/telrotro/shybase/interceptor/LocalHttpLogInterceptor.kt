/*
 * Sends the text built by BaseHttpLogInterceptor to XLog under the "ImHttp" tag at debug level,
 * and sends exceptions to XLog at error level under the tag it is given.
 */
package com.telrotro.shybase.interceptor

import io.openim.android.ouicore.utils.XLog
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 本地 HTTP 日志拦截器（输出到 [XLog]）。
 *
 * 输出内容：
 * - 请求日志：整条输出
 * - 响应日志：按 [splitLog] 分段后逐条输出
 */
class LocalHttpLogInterceptor : BaseHttpLogInterceptor() {
    
    override fun handleRequestLogging(request: Request, chain: Interceptor.Chain) {
        val requestMessages = buildRequestMessages(request, chain)
        XLog.d("ImHttp", requestMessages)
    }
    
    override fun handleResponseLogging(request: Request, response: Response, tookMs: Long) {
        val responseMessages = buildResponseMessages(request, response, tookMs)
        // Response text can be long, so it is split first and written as several debug entries in
        // order, while request text goes out as one entry.
        val messages = splitLog(responseMessages)
        messages.forEach { XLog.d("ImHttp", it) }
    }
    
    /**
     * 记录异常日志到本地 log
     */
    override fun logException(tag: String, content: String) {
        XLog.e(tag, content)
    }
}
