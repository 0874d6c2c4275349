/*
 * Sends one report per distinct image-load failure to a failure logger, the app log and Bugly.
 * Reports whose sendID or targetUid in extraInfo passes Constants.isGfUser are dropped first.
 * Other failures are keyed by scene, URL, exception class and message in a process-wide set, so a
 * repeat of a key is ignored. The fixed fields and the caller's extras are then merged and passed
 * to each sink, with any exception caught.
 */
package com.telrotro.shybase.utils

import com.telrotro.shybase.bugly.BuglyCatchReporter
import com.telrotro.shybase.cache.UserCache
import io.openim.android.ouicore.im.ImageLoadFailureLogger
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.ConcurrentHashMap

/**
 * 图片加载失败统一上报工具类
 */
object ImageLoadReporter {
    /**
     * Thread-safe set of keys already reported; entries are only added here, so it grows with each
     * distinct failure.
     */
    private val reportedKeys = ConcurrentHashMap.newKeySet<String>()

    fun report(
        scene: String,
        url: String?,
        throwable: Throwable?,
        extraInfo: Map<String, String>? = null
    ) {
        val sendID = extraInfo?.get("sendID").orEmpty()
        if (sendID.isNotBlank() && Constants.isGfUser(sendID)) return
        val targetUid = extraInfo?.get("targetUid").orEmpty()
        if (targetUid.isNotBlank() && Constants.isGfUser(targetUid)) return
        // A blank scene and a null URL are normalized so the key and the extras never hold null.
        val safeScene = scene.ifBlank { "unknown" }
        val safeUrl = url.orEmpty()
        val dedupKey = buildString {
            append(safeScene)
            append("|")
            append(safeUrl)
            append("|")
            append(throwable?.javaClass?.name.orEmpty())
            append("|")
            append(throwable?.message.orEmpty())
        }
        // add returns false for a known key; because this check comes before the try, a key counts
        // as reported even if sending it later fails.
        if (!reportedKeys.add(dedupKey)) return
        try {
            val mergedExtra = linkedMapOf<String, String>().apply {
                put("imageLoadScene", safeScene)
                put("imageUrl", safeUrl)
                put("error", throwable?.message.orEmpty())
                put("currentUid", UserCache.instance.user?.uid.orEmpty())
                // Caller extras go in last, so a caller key such as error replaces the value set
                // above.
                extraInfo?.forEach { (key, value) ->
                    put(key, value)
                }
            }
            ImageLoadFailureLogger.logFailure(
                scene = safeScene,
                url = safeUrl,
                error = throwable,
                extraInfo = mergedExtra
            )
            XLog.e(
                "ImageLoadReporter",
                "图片加载失败，准备上报 Bugly scene=$safeScene url=$safeUrl error=${throwable?.message.orEmpty()} extra=$mergedExtra",
                throwable
            )
            val reportMsg = "ImageLoadFailed:$safeScene"
            val mergedExtraNonNull = mergedExtra.mapKeys { it.key.orEmpty() }
                .mapValues { it.value.orEmpty() }
            val reportExtra = BuglyCatchReporter.buildExtraMsg(reportMsg, mergedExtraNonNull)
            // A null throwable is replaced by a generic exception so Bugly still receives one.
            BuglyCatchReporter.report(throwable ?: Exception("图片加载失败"), reportExtra)
        } catch (e: Exception) {
            // Failures while reporting are logged and swallowed so they never reach the
            // image-loading caller.
            XLog.e("ImageLoadReporter", "report failed scene=$safeScene", e)
        }
    }
}
