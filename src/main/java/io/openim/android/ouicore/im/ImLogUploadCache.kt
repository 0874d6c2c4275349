/*
 * Keeps the link returned after uploading a log file in private SharedPreferences, so the same
 * file need not be uploaded again. The key joins the absolute path, the length and the
 * modification time, so a file that grows or is rewritten gets a new key and misses the cache.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.content.SharedPreferences
import io.openim.android.ouicore.base.BaseApp
import java.io.File

/** 相同本地日志文件上传后复用链接 */
object ImLogUploadCache {

    private const val PREF_NAME = "im_log_upload_cache"

    fun getCachedLink(file: File?): String? {
        if (file == null || !file.isFile) return null
        // An empty stored value is treated as no link.
        return prefs()?.getString(buildKey(file), null)?.takeIf { it.isNotEmpty() }
    }

    fun hasCachedLink(file: File?): Boolean = getCachedLink(file) != null

    fun saveLink(file: File?, link: String?) {
        if (file == null || !file.isFile || link.isNullOrEmpty()) return
        prefs()?.edit()?.putString(buildKey(file), link)?.apply()
    }

    private fun prefs(): SharedPreferences? =
        BaseApp.inst().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private fun buildKey(file: File): String =
        "${file.absolutePath}|${file.length()}|${file.lastModified()}"
}
