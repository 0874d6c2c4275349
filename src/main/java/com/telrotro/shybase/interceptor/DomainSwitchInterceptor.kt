/*
 * Retries a failed OkHttp call against successive gateway hosts. The first attempt goes to the
 * original URL. Each retriable IOException asks the host switcher for a new gateway, notifies
 * ImHttp, and resends with only the scheme, host and port replaced. Requests that already carry
 * the marker header pass straight through with no switching. The loop has no fixed bound: it ends
 * on a response, on an error that is no longer retriable, or when the switcher reports no new
 * candidate.
 */
package com.telrotro.shybase.interceptor

import android.os.Looper
import com.telrotro.shybase.net.classic.ImHttp
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 请求失败时切换网关域名并重试的拦截器（标准 OkHttp [Interceptor] 写法）。
 *
 * ===== 整体流程 =====
 * 1. 先用**当前**网关正常 [chain.proceed]。
 * 2. 若失败且 [shouldTriggerDomainSwitch] 为真：调用 [trySwitchFromRemoteTxtOnIo]
 *    （内部为 [ApiGatewayHostSwitcher.trySwitchFromRemoteTxt]），成功后用 `newUrlWithCurrentGateway` 重建 URL。
 * 3. 用**新** Host 带头 [HEADER_DOMAIN_RETRY] 重发；
 *    仍失败且仍满足 [shouldTriggerDomainSwitch] 时**循环**（每次切换前调用 **trySwitchFromRemoteTxt**）。
 * 4. 一旦切换返回 false（无新候选地址），结束循环并抛出最后一次 IOException。
 *
 * ===== 与 [ImHttp.notifyGatewayHostChanged] 的关系 =====
 * 在 [trySwitchFromRemoteTxtOnIo] 成功之后立即调用 [ImHttp.notifyGatewayHostChanged]。
 *
 * [AppEndpoints.appAuthUrl] 为 **baseUrl 全 URL**，故切换后用其 scheme/Host/端口写入新请求。
 */
class DomainSwitchInterceptor : Interceptor {
    companion object {
        private const val HEADER_DOMAIN_RETRY = "X-Api-Domain-Retry"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Only the presence of the header is checked, whatever its value, so a request arriving
        // already marked is forwarded once and never starts a switch loop of its own.
        if (original.header(HEADER_DOMAIN_RETRY) != null) {
            return chain.proceed(original)
        }

        // Holds the most recent failure, so the caller sees the error from the last host tried
        // rather than the first.
        var lastIo: IOException? = null
        try {
            return chain.proceed(original)
        } catch (e: IOException) {
            lastIo = e
            // An error that fails the precondition is logged with its reason and rethrown
            // unchanged, so no switch is attempted.
            if (!shouldTriggerDomainSwitch(e)) {
                logDomainSwitchNotTriggered(original, e)
                throw e
            }
            XLog.w(
                "RemoteHost",
                "DomainSwitch: initial failure ${e.javaClass.simpleName} url=${original.url} msg=${e.message} causeMsg=${e.cause?.message}"
            )
        }

        // Used only in log output; nothing limits the number of passes.
        var attempt = 0
        while (true) {
            // The catch above always sets lastIo and each failed retry reassigns it, so this break
            // and the final throw are not reached as the loop stands.
            val ioForCheck = lastIo ?: break
            // Re-checked on every pass because the debug-host flag, the network state or the error
            // text can change between retries; a retry that fails after the device goes offline
            // stops the loop here.
            if (!shouldTriggerDomainSwitch(ioForCheck)) {
                XLog.d("RemoteHost", "DomainSwitch: shouldTrigger false after loop, throw last (no longer retriable)")
                throw ioForCheck
            }
            // A false result is the normal exit once every candidate gateway has failed.
            if (!trySwitchFromRemoteTxtOnIo()) {
                XLog.w("RemoteHost", "DomainSwitch: no more switch candidates, propagate last error")
                throw ioForCheck
            }
            // Runs after a successful switch and before the resend, so ImHttp learns of the new
            // host before the next request goes out.
            ImHttp.notifyGatewayHostChanged()
            // Built from the original request each time, not from the previous retry, so the path
            // and query always stay those the caller sent and only the gateway parts change.
            val newUrl = newUrlWithCurrentGateway(original)
            XLog.i("RemoteHost", "DomainSwitch: retry#${++attempt} newBase=${AppEndpoints.appAuthUrl} requestUrl=$newUrl")
            val rebuilt = original.newBuilder()
                .url(newUrl)
                .header(HEADER_DOMAIN_RETRY, "1")
                .build()
            try {
                val retryResp = chain.proceed(rebuilt)
                XLog.i("RemoteHost", "DomainSwitch: retry#$attempt success url=${retryResp.request.url} code=${retryResp.code}")
                return retryResp
            } catch (e: IOException) {
                // The new failure replaces lastIo, and control returns to the top for another
                // precondition check and switch.
                lastIo = e
                XLog.w("RemoteHost", "DomainSwitch: retry#$attempt still failed ${e.javaClass.simpleName} msg=${e.message}")
            }
        }
        throw IOException("DomainSwitch: unexpected loop end")
    }

    /**
     * 在本拦截器**不会**触发域名切换且也**不会**重试时调用，用于区分「未切换」与「切换后仍失败」。
     * 典型：设备无网络（[ImHttp.isNetworking]）、错误文案含「无网络」、无错误文案等。
     */
    private fun logDomainSwitchNotTriggered(original: Request, e: IOException) {
        when {
            // Mirrors the checks in shouldTriggerDomainSwitch, but the debug-host case has no
            // branch, and a non-empty message without "无网络" logs nothing here.
            !ImHttp.isNetworking() -> XLog.d(
                "RemoteHost",
                "DomainSwitch: skip (device not networking) url=${original.url} ex=${e.javaClass.simpleName}"
            )
            else -> {
                // Same fallback as in shouldTriggerDomainSwitch: the exception's own trimmed
                // message first, then the cause's, with blank text treated as missing.
                val msg = (e.message?.trim()?.takeIf { it.isNotEmpty() }
                    ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() })
                if (!msg.isNullOrEmpty()) {
                    if (msg.contains("无网络")) {
                        XLog.d(
                            "RemoteHost",
                            "DomainSwitch: skip (message contains 无网络) url=${original.url}"
                        )
                    }
                } else {
                    XLog.d(
                        "RemoteHost",
                        "DomainSwitch: skip (no message/cause text) url=${original.url} ex=${e.javaClass.simpleName}"
                    )
                }
            }
        }
    }

    /**
     * 是否满足「可尝试切换域名」的前置条件：有网、有错误文案、且非「无网络」类提示。
     *
     * `AppEndpointHosts.useDebugApiHost` 为真时一律 `false`（不进入切换流程）。
     *
     * 此处仅决定拦截器是否拉起试切；
     * 真正换 Host 仍由 [trySwitchFromRemoteTxtOnIo] -> [ApiGatewayHostSwitcher.trySwitchFromRemoteTxt] 决定。
     */
    private fun shouldTriggerDomainSwitch(e: IOException): Boolean {
        if (AppEndpointHosts.getUseDebugApiHost()) return false
        if (!ImHttp.isNetworking()) return false
        // A blank top-level message still qualifies if the cause carries non-blank text.
        val msg = e.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() }
        if (msg.isNullOrEmpty()) return false
        if (msg.contains("无网络")) return false
        return true
    }

    /**
     * 同步执行 Host 切换：在主线程时切到 IO 调度器阻塞等待结果，否则在当前线程直接执行。
     */
    private fun trySwitchFromRemoteTxtOnIo(): Boolean {
        // Comparing loopers detects the main thread; runBlocking there still blocks the caller
        // until the IO work returns.
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            runBlocking(Dispatchers.IO) { ApiGatewayHostSwitcher.trySwitchFromRemoteTxt() }
        } else {
            ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()
        }
    }

    /**
     * 用当前网关的 scheme/Host/端口替换请求 URL 中的对应部分，路径与参数保持不变。
     */
    private fun newUrlWithCurrentGateway(original: Request): HttpUrl {
        // Parsed on each call, so a switch made just before is picked up; toHttpUrl throws
        // IllegalArgumentException if the stored base URL is not a valid http or https URL.
        val gateway = AppEndpoints.appAuthUrl.toHttpUrl()
        // Because the port is copied explicitly, a gateway URL without a port yields the default
        // port for its scheme, not the old request's port.
        return original.url.newBuilder()
            .scheme(gateway.scheme)
            .host(gateway.host)
            .port(gateway.port)
            .build()
    }
}
