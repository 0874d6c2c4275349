/*
 * Turns an IM error code and raw error text into a short toast and shows it. toast logs the pair,
 * then formatMessage picks a localized string for a not-friend error, for the network and
 * not-ready codes, for empty text with a nonzero code, or for text that looks like a stack trace
 * or transport failure. Otherwise it keeps the first line of the text, cuts it at the first stack
 * marker, strips an "Error" prefix, caps the length and appends the code. The object holds no
 * state, and every localized string is read through BaseApp.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.XLog
import java.util.Locale

/**
 * Normalize noisy IM/OpenIM error payloads into a short user-facing toast.
 */
object ImErrorToast {
    private const val IM_NETWORK_ERROR_CODE: Int = 10000
    private const val IM_NOT_PEERS_FRIEND_CODE: Int = 1303
    private const val IM_RESOURCE_NOT_READY_CODE: Int = 10004
    /**
     * The limit covers the text plus its ellipsis but not the "(code)" suffix that appendCode adds
     * afterwards.
     */
    private const val MAX_TOAST_LENGTH: Int = 80

    fun toast(host: Any?, code: Int, raw: String?) {
        logError(code, raw)
        val message = formatMessage(code, raw)
        // Prefer the caller's context; otherwise fall back to the application context
        if (host is Context) {
            host.toast(message, Toast.LENGTH_LONG)
            return
        }
        BaseApp.inst().toast(message, Toast.LENGTH_LONG)
    }

    fun toast(host: Any?, raw: String?) {
        // Code 0 means no code is appended, and empty text falls back to the plain default
        // message.
        toast(host, 0, raw)
    }

    fun sanitize(raw: String?): String? {
        return sanitizeRawError(raw)
    }

    fun formatMessage(code: Int, raw: String?): String {
        // This check runs first, so any text containing "NotPeersFriend" yields the not-friend
        // message without a code, whatever the code is.
        if (code == IM_NOT_PEERS_FRIEND_CODE || isNotPeersFriendError(raw)) {
            return BaseApp.inst().getString(R.string.im_error_toast_not_peers_friend)
        }
        if (shouldUseFriendlyMessage(code, raw)) {
            return friendlyMessage(code)
        }
        var sanitized = sanitizeRawError(raw)
        if (TextUtils.isEmpty(sanitized)) {
            return friendlyMessage(code)
        }
        if (shouldUseFriendlyMessage(code, sanitized)) {
            return friendlyMessage(code)
        }
        // sanitized is non-null here because the empty check above returned. Example: code 500
        // with "Error: user blocked" gives "user blocked(500)".
        return appendCode(limitLength(sanitized!!), code)
    }

    private fun logError(code: Int, raw: String?) {
        // Null text is logged as an empty string.
        XLog.e("ImErrorToast", "IM onError code=" + code + " error=" + (raw ?: ""))
    }

    private fun shouldUseFriendlyMessage(code: Int, raw: String?): Boolean {
        if (code == IM_NETWORK_ERROR_CODE || code == IM_RESOURCE_NOT_READY_CODE
            || code == IM_NOT_PEERS_FRIEND_CODE
        ) {
            return true
        }
        if (isNotPeersFriendError(raw)) {
            return true
        }
        if (TextUtils.isEmpty(raw)) {
            // With code 0 this returns false, and formatMessage then finds no sanitized text and
            // still shows the default message.
            return code != 0
        }
        // The keyword tests use lowercased text, while the arrow and line-break tests read raw
        // because case does not matter for them.
        val r = raw!!.lowercase(Locale.getDefault())
        if (r.contains("resource initialization incomplete") || r.contains("stackerror") || r.contains(
                "github.com"
            ) || r.contains("openimsdk") || r.contains("coderror") || r.contains(
                "apipost"
            ) || r.contains("http.client.do") || r.contains("dial tcp") || r.contains(
                "connection refused"
            ) || r.contains("connection reset") || r.contains("network error") || raw.contains(
                " -> "
            ) || raw.contains("\n") || raw.contains("\r")
        ) {
            return true
        }
        return false
    }

    private fun sanitizeRawError(raw: String?): String? {
        if (TextUtils.isEmpty(raw)) {
            return null
        }
        // Trimming every char up to a space also drops control characters, matching Java's trim.
        var value = raw!!.trim { it <= ' ' }
        value = firstLine(value)
        value = cutBeforeStack(value)
        value = stripErrorPrefix(value).trim { it <= ' ' }
        return if (TextUtils.isEmpty(value)) null else value
    }

    private fun firstLine(text: String): String {
        // A carriage return is searched for only when there is no newline, so "a\r\nb" cuts at the
        // newline and the trim removes the stray '\r'.
        var cut = text.indexOf('\n')
        if (cut < 0) {
            cut = text.indexOf('\r')
        }
        if (cut >= 0) {
            return text.substring(0, cut).trim { it <= ' ' }
        }
        return text
    }

    private fun cutBeforeStack(text: String): String {
        val markers =
            arrayOf(" -> ", " stackError", " stack.stackError", "github.com", ".go:")
        var cut = -1
        for (marker in markers) {
            val idx = text.indexOf(marker)
            // The earliest marker wins: in "bad x -> y github.com" the text is cut at " -> ",
            // leaving "bad x".
            if (idx >= 0 && (cut < 0 || idx < cut)) {
                cut = idx
            }
        }
        if (cut >= 0) {
            return text.substring(0, cut).trim { it <= ' ' }
        }
        return text
    }

    private fun stripErrorPrefix(text: String): String {
        // The prefix tests are case-sensitive, and at most one prefix is removed.
        if (text.startsWith("error *")) {
            return text.substring("error *".length).trim { it <= ' ' }
        }
        if (text.startsWith("Error:")) {
            return text.substring("Error:".length).trim { it <= ' ' }
        }
        if (text.startsWith("Error ")) {
            return text.substring("Error ".length).trim { it <= ' ' }
        }
        return text
    }

    private fun friendlyMessage(code: Int): String {
        val context = BaseApp.inst()
        if (code == IM_NETWORK_ERROR_CODE) {
            return context.getString(R.string.im_error_toast_network, code)
        }
        if (code == IM_RESOURCE_NOT_READY_CODE) {
            return context.getString(R.string.im_error_toast_sdk_not_ready, code)
        }
        if (code == IM_NOT_PEERS_FRIEND_CODE) {
            return context.getString(R.string.im_error_toast_not_peers_friend)
        }
        if (code != 0) {
            // Any other nonzero code gets the generic message with the code filled in.
            return context.getString(R.string.im_error_toast_default_with_code, code)
        }
        return context.getString(R.string.im_error_toast_default)
    }

    private fun appendCode(message: String, code: Int): String {
        if (code == 0 || TextUtils.isEmpty(message)) {
            return message
        }
        return "$message($code)"
    }

    private fun limitLength(text: String): String {
        if (text.length <= MAX_TOAST_LENGTH) {
            return text
        }
        // 77 chars plus "..." gives exactly 80, so a 100-char message is cut to 80.
        return text.substring(0, MAX_TOAST_LENGTH - 3) + "..."
    }

    private fun isNotPeersFriendError(raw: String?): Boolean {
        if (TextUtils.isEmpty(raw)) {
            return false
        }
        // The match ignores case, so "notpeersfriend" also counts.
        return raw!!.contains("NotPeersFriend", ignoreCase = true)
    }
}
