package com.telrotro.shybase.interceptor

import com.telrotro.shybase.net.classic.ImHttp
import io.openim.android.ouicore.utils.XLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 陈旧连接 / 对端 RST 后的**单次**立即重试（**应用层**）。
 *
 * 典型场景：
 * - 连接池内为**复用**连接，对端或中间设备已关闭连接，下一请求 [chain.proceed] 直接抛 [IOException]；
 * - 清理空闲连接后无等待再发一次，由 OkHttp 建立新连接。
 *
 * 约束：
 * - 仅在设备有网络（[ImHttp.isNetworking]）时重试，否则直接抛出原异常。
 * - 最多重试**一次**（重试请求带 [HEADER_STALE_RETRY] 头，不再二次重试）。
 */
class StaleConnectionRetryInterceptor : Interceptor {

    companion object {
        private const val HEADER_STALE_RETRY = "X-Api-Stale-Retry"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request already retried once is passed on unchanged, capping retries at one.
        if (request.header(HEADER_STALE_RETRY) != null) {
            return chain.proceed(request)
        }
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            // Offline failures are rethrown at once, since a new connection cannot help.
            if (!ImHttp.isNetworking()) throw e
            // Only idempotent methods are sent again, since the first attempt may have reached the server.
            if (request.method !in setOf("GET", "HEAD", "PUT", "DELETE", "OPTIONS", "TRACE")) throw e
            XLog.w(
                "ImHttp",
                "StaleConnection: ${e.javaClass.simpleName} url=${request.url} msg=${e.message}, evict pool and retry once"
            )
            // Idle pooled connections are dropped first so the retry is more likely to open a
            // fresh one than reuse another dead socket.
            ImHttp.evictIdleConnections()
            val retried = request.newBuilder().header(HEADER_STALE_RETRY, "1").build()
            // An exception from this retry propagates to the caller unchanged.
            chain.proceed(retried)
        }
    }
}
