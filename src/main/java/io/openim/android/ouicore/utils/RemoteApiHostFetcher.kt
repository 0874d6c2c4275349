/*
 * Resolves a list of API hosts by downloading a text body from each configured source URL in turn
 * and returning the first non-empty result. Each body may be Base64-decoded, is split on commas,
 * and each token is stripped of scheme and path. When more than one host remains,
 * RemoteApiHostHealthRanker reorders them. Network and parse failures are logged and become empty
 * lists, so the loop moves on to the next source. Every request uses OkHttp's blocking execute, so
 * a call blocks its thread until all tried sources respond or time out.
 */
package io.openim.android.ouicore.utils

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches a plain-text host list (comma-separated host or IP with optional port).
 * Tries each URL in [RemoteApiHostListSource.urlsInOrder]; the first source with a usable list wins.
 * If several hosts, measures [RemoteApiHostHealthRanker.OPEN_CHAT_HEALTH_PATH] latency and sorts.
 */
object RemoteApiHostFetcher {

    /**
     * One lazily built client is shared by every list fetch, with 10-second connect, read and
     * write timeouts; the health ranker uses its own client.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Returns hosts in try order: first URL with non-empty parsed list is used.
     * If only one host, skips health probe. If two+, ranks by [RemoteApiHostHealthRanker.OPEN_CHAT_HEALTH_PATH] latency.
     */
    fun fetchPlainTextHosts(): List<String> {
        val urls = RemoteApiHostListSource.urlsInOrder()
        val total = urls.size
        // Sources are tried strictly in order, and the early return means later sources are never
        // contacted once one yields hosts; e.g. if the first of two URLs answers HTTP 500, step 1
        // logs a warning and step 2 is fetched.
        urls.forEachIndexed { idx, sourceUrl ->
            val step = idx + 1
            XLog.d("RemoteHost", "remote host list: try source#$step/$total $sourceUrl")
            val list = fetchPlainTextHostsFromSource(sourceUrl, idx, total)
            if (list.isNotEmpty()) {
                return list
            }
            XLog.w("RemoteHost", "remote host list: source#$step empty or failed, try next if any")
        }
        XLog.w("RemoteHost", "remote host list: all $total source(s) exhausted, no hosts")
        return emptyList()
    }

    private fun fetchPlainTextHostsFromSource(
        sourceUrl: String,
        sourceIndex: Int,
        sourceCount: Int,
    ): List<String> {
        val req = Request.Builder().url(sourceUrl).get().build()
        return try {
            // use closes the response even when a return inside the block exits the whole function
            // with an empty list.
            client.newCall(req).execute().use { resp ->
                XLog.d("RemoteHost", "remote host list: response HTTP ${resp.code} from $sourceUrl")
                if (!resp.isSuccessful) {
                    XLog.w("RemoteHost", "remote host list: non-success HTTP ${resp.code} from $sourceUrl")
                    return emptyList()
                }
                val body = resp.body?.string()?.trim()
                if (body.isNullOrEmpty()) {
                    XLog.w("RemoteHost", "remote host list: empty body from $sourceUrl")
                    return emptyList()
                }
                val text = textForHostList(body)
                val fromNormalized = parseHostGroup(text)
                // If the decoded text yields no usable token, the raw body is parsed instead, but
                // only when decoding actually changed it, since otherwise the second parse would
                // give the same empty result.
                val list = when {
                    fromNormalized.isNotEmpty() -> fromNormalized
                    text != body -> parseHostGroup(body)
                    else -> emptyList()
                }
                if (list.isEmpty()) {
                    XLog.w(
                        "RemoteHost",
                        "remote host list: no usable host from $sourceUrl raw=${body.take(120)}",
                    )
                    return list
                }
                // Only lists of two or more hosts are worth probing, since a single host has
                // nothing to be ordered against.
                val ranked = if (list.size > 1) {
                    RemoteApiHostHealthRanker.rankByHealthLatency(list)
                } else {
                    XLog.d(
                        "RemoteHost",
                        "remote host list: single host, skip health ranking (source#${sourceIndex + 1})",
                    )
                    list
                }
                XLog.i(
                    "RemoteHost",
                    "remote host list: success from source#${sourceIndex + 1}/$sourceCount, final (count=${ranked.size}): $ranked",
                )
                ranked
            }
        } catch (e: Exception) {
            // Any exception from the call or the ranker, such as a timeout or an unknown host,
            // becomes an empty list, so fetchPlainTextHosts goes on to the next source.
            XLog.e(
                "RemoteHost",
                "remote host list: request failed source#${sourceIndex + 1} url=$sourceUrl",
                e,
            )
            emptyList()
        }
    }

    /** Convenience: first resolved host, or null. */
    fun fetchPlainTextHost(): String? = fetchPlainTextHosts().firstOrNull()

    /**
     * If the body is not comma-separated and [Base64.decode] succeeds to non-blank UTF-8,
     * use the decoded string; otherwise keep the raw body.
     */
    private fun textForHostList(raw: String): String {
        val t = raw.trim()
        if (t.isEmpty()) return ""
        val compact = t.replace(Regex(""), "")
        // A comma means the body is already a plain list, so no Base64 attempt is made.
        if (compact.contains(',')) return t
        return try {
            // A lone host without a comma also reaches this decode; if that produces text with no
            // usable host, the raw-body fallback in fetchPlainTextHostsFromSource still applies.
            val decoded = String(Base64.decode(compact, Base64.DEFAULT), StandardCharsets.UTF_8).trim()
            if (decoded.isNotEmpty()) {
                XLog.d("RemoteHost", "remote host list: Base64 decoded to UTF-8, length=${decoded.length}")
                decoded
            } else {
                t
            }
        } catch (e: IllegalArgumentException) {
            XLog.d("RemoteHost", "remote host list: body is not valid Base64, use plain: ${e.message}")
            t
        }
    }

    private fun parseHostGroup(body: String): List<String> {
        // Blank tokens from stray commas are dropped and duplicates are kept; e.g.
        // "a.com,,b.com:8080," gives [a.com, b.com:8080].
        return body.split(',')
            .asSequence()
            .map { normalizeHost(it) }
            .filter { it.isNotEmpty() }
            .toList()
    }

    /** Single token: `host:port`, `http(s)://host`, strip path. */
    private fun normalizeHost(raw: String): String {
        var s = raw.trim()
        if (s.isEmpty()) return ""
        val cut = s.indexOfAny(charArrayOf())
        if (cut >= 0) s = s.substring(0, cut).trim()
        if (s.startsWith("https://", ignoreCase = true)) s = s.substring(8)
        else if (s.startsWith("http://", ignoreCase = true)) s = s.substring(7)
        s = s.substringBefore('/')
        return s.trim().trimEnd(*charArrayOf())
    }
}
