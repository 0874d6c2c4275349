/*
 * Turns a file or content URI into a readable local path. It prefers an existing file and
 * otherwise copies the content into the app cache.
 */
package io.openim.android.ouicore.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

object GetFilePathFromUri {
    /**
     * A local path for [uri]: file URIs directly, media rows through their DATA column, and
     * any other readable content copied into cache/uri_files under its display name.
     */
    @JvmStatic
    fun getFileAbsolutePath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        // Any scheme other than file and content, such as http, gives null.
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        // The DATA path is used only if that file can be read; otherwise the content is copied.
        queryColumn(context, uri, MediaStore.MediaColumns.DATA)
            ?.takeIf { File(it).canRead() }?.let { return it }
        return copyToCache(context, uri)
    }

    private fun queryColumn(context: Context, uri: Uri, column: String): String? = try {
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { c ->
            val index = c.getColumnIndex(column)
            // A missing column, an empty or null cursor, or a query exception all give null.
            if (index >= 0 && c.moveToFirst()) c.getString(index) else null
        }
    } catch (e: Exception) {
        null
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        // substringAfterLast('/') strips any path part from the display name; a blank or absent
        // name becomes file_<millis>.
        val name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME)
            ?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
            ?: "file_${System.currentTimeMillis()}"
        // Each call gets its own millisecond-named folder, which keeps copies with the same
        // display name apart.
        val dir = File(context.cacheDir, "uri_files/${System.currentTimeMillis()}")
        if (!dir.exists()) dir.mkdirs()
        val target = File(dir, name)
        return try {
            // If the resolver returns no stream, the result is null.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { i -> target.outputStream().use { i.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            XLog.e(e)
            null
        }
    }
}
