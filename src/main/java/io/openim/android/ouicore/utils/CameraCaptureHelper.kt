/*
 * Creates a new cache file for a photo and an ACTION_IMAGE_CAPTURE intent that lets the camera app
 * write into that file through a content URI.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import io.openim.android.ouicore.base.BaseApp
import java.io.File

/** Camera shots go to cache/camera, shared with the camera app through the `<package>.fileProvider` FileProvider. */
object CameraCaptureHelper {
    @JvmStatic
    fun newCameraOutputFile(): File {
        val dir = File(BaseApp.inst().cacheDir, "camera")
        if (!dir.exists()) dir.mkdirs()
        // Each name carries the current milliseconds, so shots taken in different milliseconds get
        // different files.
        return File(dir, "IMG_${System.currentTimeMillis()}.jpg")
    }

    @JvmStatic
    fun buildTakePhotoIntent(context: Context, file: File): Intent {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileProvider", file)
        // The grant flags let the camera app that receives the intent write to the output URI and
        // read it.
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
