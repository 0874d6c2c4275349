/*
 * Decides per response whether the buffered log text of a call reaches RemoteLogService. Request
 * text is always added to the per-request buffer. HTTP failures and non-zero errCode responses are
 * always uploaded. Successful calls are uploaded only if the method's UploadLogService annotation
 * enables it, the text is under limitLength, and the per-path interval has elapsed. logMerged
 * records merged text in ApiCallLogStore, then forwards it.
 */
package com.telrotro.shybase.interceptor

import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.telrotro.shybase.net.classic.UploadLogService
import com.telrotro.shybase.net.log.RemoteLogService
import java.util.concurrent.ConcurrentHashMap
import retrofit2.Invocation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 远程 HTTP 日志拦截器（输出到 [RemoteLogService]）。
 *
 * 特性：
 * - 使用 [UploadLogService] 注解控制日志上传（enable / interval / limitLength）
 * - 支持日志聚合（每个请求合并为一条消息）
 * - 支持业务错误检测（errCode != 0）
 *
 * 构造：
 * - `remoteLogService`：传入远端 [RemoteLogService]，为 `null` 时不上传。
 */
class RemoteHttpLogInterceptor(
    private val remoteLogService: RemoteLogService?,
) : BaseHttpLogInterceptor() {
    
    /** 存储每个 API 的最后一次上传时间，用于控制上传频率（以请求的 encodedPath 作为键） */
    private val lastUploadTimeMap = ConcurrentHashMap<String, Long>()
    
    companion object {
        // 从响应体中提取业务错误码与错误消息
        private val BUSINESS_CODE_REGEX = Regex(""""errCode"\s*:\s*(\d+)""")
        // Stops at the first double quote, so an escaped quote inside errMsg cuts the captured
        // message short.
        private val BUSINESS_MSG_REGEX = Regex(""""errMsg"\s*:\s*"([^"]*)"""")
    }
    
    override fun handleRequestLogging(request: Request, chain: Interceptor.Chain) {
        addToLogBuffer(request, buildRequestMessages(request, chain))
    }
    
    override fun handleResponseLogging(request: Request, response: Response, tookMs: Long) {
        // 读取 @UploadLogService 注解，没有时回退为默认值（不启用上传）
        val invocation = request.tag(Invocation::class.java)
        // The Invocation tag exists only for Retrofit calls; without it, or without the
        // annotation, the UploadLogService() defaults apply.
        val uploadLogServiceAnnotation = invocation?.method()
            ?.getAnnotation(UploadLogService::class.java)
            ?: UploadLogService()
        
        // 构建响应日志
        val responseMessage = buildResponseMessages(request, response, tookMs)
        // Keyed by encoded path alone, so the same path on different hosts or with different
        // queries shares one interval.
        val requestKey = request.url.encodedPath
        
        // A 200 response with "errCode": 1003 uploads whatever the annotation says; a 200 with
        // errCode 0 uploads only when enable is true, the text is under limitLength and the
        // interval has elapsed.
        val shouldUpload = shouldUploadAsFailure(response, responseMessage) ||
                (uploadLogServiceAnnotation.enable &&
                        responseMessage.length < uploadLogServiceAnnotation.limitLength &&
                        isUploadIntervalElapsed(requestKey, uploadLogServiceAnnotation.interval)
                        )
        
        if (shouldUpload) {
            // The HTTP check comes first, so a non-2xx response whose body also has a non-zero
            // errCode gets only the HTTP error line.
            if (!response.isSuccessful) {
                addToLogBuffer(request, "Http Error ❌ ${response.code} ${response.message}")
            } else if (isBusinessError(responseMessage)) {
                val errorCode = parseBusinessCode(responseMessage)
                val errorMessage = parseBusinessMessage(responseMessage)
                addToLogBuffer(request, "Business Error ❌ $errorCode $errorMessage")
            }
            addToLogBuffer(request, responseMessage)
            // 仅请求与业务均成功时才更新上传时间
            if (response.isSuccessful && !isBusinessError(responseMessage)) {
                // Failures do not reset the timer, so uploading an error never delays the next
                // sampled upload of a success.
                updateLastUploadTime(requestKey)
            }
        } else {
            // When upload is enabled but skipped because the text is too long or the interval has
            // not passed, the buffer is left untouched.
            if (!uploadLogServiceAnnotation.enable && response.isSuccessful && !isBusinessError(responseMessage)) {
                request.tag(LogContext::class.java)?.logBuffer?.clear()
            }
        }
    }
    
    override fun logException(tag: String, content: String) {
        remoteLogService?.logError(tag, content)
    }
    
    /**
     * 远程日志聚合模式下的 logMerged 方法
     *
     * @param tag 日志Tag
     * @param content 日志内容
     */
    override fun logMerged(tag: String, content: String) {
        // The store is updated even when remoteLogService is null.
        ApiCallLogStore.onNetworkLogUploaded(content)
        remoteLogService?.logNetwork(tag, content)
    }
    
    /**
     * 判断是否应该作为失败日志上传
     */
    private fun shouldUploadAsFailure(response: Response, responseMessage: String): Boolean {
        return !response.isSuccessful || isBusinessError(responseMessage)
    }
    
    /**
     * 判断是否满足上传间隔限制
     */
    private fun isUploadIntervalElapsed(requestKey: String, interval: Long): Boolean {
        // Long.MAX_VALUE turns throttling off; otherwise a path with no upload yet uses 0 as its
        // last time, so its first check passes.
        if (interval == Long.MAX_VALUE) return true
        val now = System.currentTimeMillis()
        val lastTime = lastUploadTimeMap[requestKey] ?: 0L
        return now - lastTime >= interval
    }
    
    /**
     * 更新最后一次上传时间
     */
    private fun updateLastUploadTime(requestKey: String) {
        lastUploadTimeMap[requestKey] = System.currentTimeMillis()
    }
    
    /**
     * 判断是否为业务错误（errCode != 0）
     * 例如：{"errCode": 1003, "errMsg": "..."}
     * 注意：errCode 为 0 时认为业务请求成功
     */
    private fun isBusinessError(responseMessage: String): Boolean {
        val errorCode = parseBusinessCode(responseMessage)
        // A body without errCode parses to null and counts as success.
        return errorCode != null && errorCode != 0
    }
    
    /**
     * 从响应中解析业务错误码（errCode）
     * 例如：{"errCode": 1003, "errMsg": "..."}
     */
    private fun parseBusinessCode(responseMessage: String): Int? {
        // find returns the first match, so an errCode appearing earlier in the text, nested or
        // not, is the one used.
        return BUSINESS_CODE_REGEX.find(responseMessage)?.groupValues?.getOrNull(1)?.toIntOrNull()
    }
    
    /**
     * 从响应中解析业务错误消息（errMsg）
     * 例如：{"errCode": 1003, "errMsg": "..."}
     */
    private fun parseBusinessMessage(responseMessage: String): String {
        // With no errMsg the empty string is returned, and the buffer line then ends after the
        // code.
        return BUSINESS_MSG_REGEX.find(responseMessage)?.groupValues?.getOrNull(1) ?: ""
    }

    /**
     * 远程日志拦截器启用聚合模式，每个 API 调用只生成一条日志
     * 
     * @return true 表示远程日志拦截器启用聚合模式
     */
    override fun shouldMergeLogs(): Boolean = true
}
