package io.openim.android.ouicore.utils

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

object PictureSelectorHelper {
    /** Where the picker's camera writes its shots: the same folder as [CameraCaptureHelper]. */
    @JvmStatic
    fun cameraOutputDir(): String = CameraCaptureHelper.newCameraOutputFile().parentFile!!.absolutePath

    /** A readable local path for a picked item: its real path, else its path, resolving content URIs. */
    @JvmStatic
    fun resolveAbsolutePath(context: Context?, media: LocalMedia?): String? {
        media ?: return null
        for (candidate in listOf(media.realPath, media.path)) {
            if (candidate.isNullOrEmpty()) continue
            if (candidate.startsWith("content://") || candidate.startsWith("file://")) {
                GetFilePathFromUri.getFileAbsolutePath(context, Uri.parse(candidate))?.let { return it }
            } else if (File(candidate).exists()) {
                return candidate
            }
        }
        return null
    }
}
