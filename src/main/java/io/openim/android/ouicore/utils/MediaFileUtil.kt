package io.openim.android.ouicore.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object MediaFileUtil {
    private val IMAGE_EXT = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    private val VIDEO_EXT = setOf("mp4", "3gp", "3gpp", "mov", "mkv", "avi", "webm", "m4v", "ts")

    private fun ext(path: String?): String =
        path.orEmpty().substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase(Locale.ROOT)

    @JvmStatic
    fun isImageType(path: String?): Boolean = ext(path) in IMAGE_EXT

    @JvmStatic
    fun isVideoType(path: String?): Boolean = ext(path) in VIDEO_EXT

    @JvmStatic
    fun isImageMimeType(mimeType: String?): Boolean = mimeType?.startsWith("image/", true) == true

    @JvmStatic
    fun isVideoMimeType(mimeType: String?): Boolean = mimeType?.startsWith("video/", true) == true

    /** Duration in milliseconds; 0 when the file cannot be read. */
    @JvmStatic
    fun getDuration(path: String?): Long {
        if (path.isNullOrEmpty()) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            XLog.e(e)
            0L
        } finally {
            try {
                retriever.release()
            } catch (_: Exception) {
            }
        }
    }

    /** Writes [bitmap] as JPEG into [dir] and returns the file path ("" on failure); [recycle] frees the bitmap afterwards. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: String, recycle: Boolean): String {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val file = File(folder, "IMG_${System.currentTimeMillis()}.jpg")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            XLog.e(e)
            ""
        } finally {
            if (recycle && !bitmap.isRecycled) bitmap.recycle()
        }
    }
}
