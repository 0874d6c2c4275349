package com.telrotro.shybase.utils

import android.net.Uri

/**
 * 头像 URL 的稳定 Key：去掉 http(s) 的 query/fragment。
 * 非 http(s) 的 URI（如 file://）截断 query 后使用。
 */
internal fun String.avatarUrlStableKey(): String {
    // Whitespace is trimmed first so padded and unpadded URLs give the same key.
    val trimmed = trim()
    if (trimmed.isEmpty()) return trimmed
    return try {
        val uri = Uri.parse(trimmed)
        when (uri.scheme?.lowercase()) {
            "http", "https" -> uri.buildUpon().query(null).fragment(null).build().toString()
            else -> trimmed.substringBefore('?').trim()
        }
    } catch (e: Exception) {
        // A parse failure falls back to plain query truncation, so a key is always returned.
        trimmed.substringBefore('?').trim()
    }
}
