/*
 * Orders candidate hosts by probing an HTTPS health endpoint on each in parallel, keeping only
 * those whose JSON reply passes the status check, fastest first. rankByHealthLatency submits one
 * probe per host to a pool of up to eight threads, waits for each result, and falls back to the
 * input order when no host passes or anything throws. probe builds the URL from the host's
 * authority, times the request on the monotonic clock, and reports failures as unhealthy with
 * Long.MAX_VALUE latency. All probes share one lazily created client whose TLS settings come from
 * SSLSocketClient.
 */
package io.openim.android.ouicore.utils

import android.os.SystemClock
import io.openim.android.ouicore.net.SSLSocketClient
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Measures latency of `GET https://{host}/openChat/health` and counts a host as healthy only when
 * the JSON `status` field matches the expected value (then lower latency sorts earlier).
 * Used after the host list is loaded.
 */
object RemoteApiHostHealthRanker {

    /**
     * latencyMs is Long.MAX_VALUE when no response arrived; only healthy results are later sorted
     * by it.
     */
    private data class HealthProbeResult(
        val host: String,
        val healthy: Boolean,
        val latencyMs: Long,
    )

    /**
     * If [hosts] has 0 or 1 elements, returns them as-is.
     * Otherwise probes each host (HTTPS GET) and returns only the healthy hosts,
     * ordered by ascending latency. If **no** host is healthy, returns the original list order unchanged.
     */
    fun rankByHealthLatency(hosts: List<String>): List<String> {
        if (hosts.isEmpty() || hosts.size == 1) return hosts
        /**
         * The pool size is the host count capped at eight; e.g. 3 hosts get 3 threads, while 20
         * hosts get 8 and the rest queue.
         */
        val pool = Executors.newFixedThreadPool(min(8, max(1, hosts.size)))
        try {
            val futures = hosts.map { h -> pool.submit(Callable { probe(h) }) }
            // Futures are awaited in input order for up to 12 seconds each; a TimeoutException is
            // caught below, and the whole ranking then falls back to the original list.
            val results = futures.map { it.get(12, TimeUnit.SECONDS) }
            val healthy = results.filter { it.healthy }
            // sortedBy is stable, so equal latencies keep input order; e.g. a at 120 ms, b at 40
            // ms and c unhealthy give [b, a].
            var ranked = healthy
                .sortedBy { it.latencyMs }
                .map { it.host }
            if (ranked.isEmpty()) {
                XLog.w(
                    "RemoteHost",
                    "health: no host returned status=ok, keep original order",
                )
                ranked = hosts
            }
            XLog.i(
                "RemoteHost",
                "health: ranked (status=ok, faster first) -> $ranked",
            )
            return ranked
        } catch (e: Exception) {
            XLog.w(
                "RemoteHost",
                "health: ranking failed, use original list: ${e.message}",
            )
            return hosts
        } finally {
            // shutdown accepts no new tasks but does not wait for probes still running or queued.
            pool.shutdown()
        }
    }

    private fun probe(host: String): HealthProbeResult {
        val hostOnly = host.trim().trimEnd(*charArrayOf())
        if (hostOnly.isEmpty()) return HealthProbeResult(host, false, Long.MAX_VALUE)
        val authority = hostOnly.removePrefix("https://").removePrefix("http://").substringBefore('/')
        val url = try {
            "https://$authority$OPEN_CHAT_HEALTH_PATH".toHttpUrl()
        } catch (e: Exception) {
            XLog.d("RemoteHost", "health: bad host string host=$host err=${e.message}")
            return HealthProbeResult(host, false, Long.MAX_VALUE)
        }
        // Elapsed time is taken when execute returns the response, before the body is read, so
        // JSON parsing is not counted.
        val start = SystemClock.elapsedRealtime()
        return try {
            val req = Request.Builder().url(url).get().build()
            client.newCall(req).execute().use { resp ->
                val elapsed = SystemClock.elapsedRealtime() - start
                // A non-2xx reply counts as unhealthy but keeps its measured latency.
                if (!resp.isSuccessful) {
                    XLog.d("RemoteHost", "health: ${url} -> HTTP ${resp.code} ${elapsed}")
                    return HealthProbeResult(host, false, elapsed)
                }
                val body = resp.body?.string().orEmpty()
                val statusOk = isHealthStatusOk(body)
                XLog.d(
                    "RemoteHost",
                    "health: ${url}$statusOk ${elapsed}",
                )
                return HealthProbeResult(host, statusOk, elapsed)
            }
        } catch (e: Exception) {
            XLog.d("RemoteHost", "health: ${url} err=${e.javaClass.simpleName} ${e.message}")
            return HealthProbeResult(host, false, Long.MAX_VALUE)
        }
    }

    private fun isHealthStatusOk(body: String): Boolean = try {
        // A body that is not a JSON object, including an empty one, makes JSONObject throw and
        // counts as unhealthy.
        JSONObject(body.trim()).optString("status") == ""
    } catch (_: Exception) {
        false
    }

    /**
     * The path is appended straight after the authority, so it must start with a slash.
     */
    const val OPEN_CHAT_HEALTH_PATH: String = "/openChat/health"

    private val client: OkHttpClient by lazy {
        val trustManager = SSLSocketClient.getX509TrustManager()
        OkHttpClient.Builder()
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory()!!, trustManager)
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build()
    }
}
