/*
 * Creates the emoji_picker folder inside the app cache directory, and also inside the
 * device-protected storage cache when the app context is not already device-protected. Failures
 * are logged and never reach the caller.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Ensures the emoji picker cache dir ([android.content.Context.getCacheDir]/emoji_picker)
 * exists.
 */
object EmojiPickerCacheHelper {

    private const val EMOJI_PICKER_FOLDER = "emoji_picker"

    /**
     * Create cache dir and emoji_picker subdir for both credential-encrypted and
     * device-protected storage.
     */
    fun ensureCacheDir(context: Context) {
        try {
            val app = context.applicationContext
            ensureCacheDirForContext(app)
            // Skipped when the app context is already device-protected, because its cache was
            // handled by the call above.
            if (!ContextCompat.isDeviceProtectedStorage(app)) {
                val deviceContext = ContextCompat.createDeviceProtectedStorageContext(app)
                deviceContext?.let { ensureCacheDirForContext(it) }
            }
        } catch (e: Exception) {
            XLog.e("EmojiPickerCacheHelper", "ensureCacheDir failed", e)
        }
    }

    private fun ensureCacheDirForContext(ctx: Context) {
        val cacheDir = ctx.cacheDir
        if (cacheDir != null) {
            // mkdirs runs only when the folder is missing. A false result is only logged, and the
            // subfolder is still attempted.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                XLog.w("EmojiPickerCacheHelper", "cacheDir mkdirs failed: ${cacheDir.absolutePath}")
            }
            val emojiPickerDir = File(cacheDir, EMOJI_PICKER_FOLDER)
            if (!emojiPickerDir.exists() && !emojiPickerDir.mkdirs()) {
                XLog.w("EmojiPickerCacheHelper", "emoji_picker mkdirs failed: ${emojiPickerDir.absolutePath}")
            }
        }
    }
}
