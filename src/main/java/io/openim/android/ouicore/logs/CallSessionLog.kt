/*
 * Writes call-session logs under one tag and formats room ids, service URLs and tokens into log
 * text that leaves out their sensitive parts.
 */
package io.openim.android.ouicore.logs

import io.openim.android.ouicore.utils.XLog
import java.net.URI

/** Call session logs; tag CallSession. */
object CallSessionLog {
    const val TAG = "CallSession"

    fun d(msg: String) {
        // Debug lines are dropped unless XLog.isDebug is set; w and e always write.
        if (XLog.isDebug) XLog.d(TAG, msg)
    }

    fun w(msg: String) = XLog.w(TAG, msg)

    /**
     * Gives Java callers a one-argument e(msg) overload.
     */
    @JvmOverloads
    fun e(msg: String, t: Throwable? = null) {
        if (t != null) XLog.e(TAG, msg, t) else XLog.e(TAG, msg)
    }

    /**
     * Null and empty both print as the text "null".
     */
    fun safeRoomId(roomId: String?): String =
        roomId?.takeIf { it.isNotEmpty() } ?: "null"

    /** Logs only scheme, host, port and lengths, never the path or query itself */
    fun redactServiceUrlForLog(url: String?): String {
        if (url.isNullOrEmpty()) return "null"
        return try {
            // URI throws on malformed input, which the catch below handles. The port is -1 when
            // none is given, and host can be null.
            val u = URI(url)
            "scheme=${u.scheme} host=${u.host} port=${u.port} pathLen=${u.path?.length ?: 0} fullLen=${url.length}"
        } catch (e: Exception) {
            "parseFail len=${url.length}"
        }
    }

    /**
     * Only the length is logged; for example, a 32-character token prints "len=32".
     */
    fun redactTokenLen(token: String?): String =
        token?.let { "len=${it.length}" } ?: "null"
}
