/*
 * Builds a zip from a log file plus device info on the IO dispatcher, uploads it under the given
 * scene, and passes the upload result or the error to the caller's callbacks. The base page loader
 * is shown while this runs.
 */
package com.telrotro.app.vm

import android.content.Context
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImLogExporter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImLogViewerVM : BaseViewModel() {

    fun uploadLogZip(
        context: Context,
        logFile: File,
        deviceInfo: String,
        scene: String,
        onSuccess: (UpLoadImage) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launch(isShowPageLoading = true) {
            try {
                val zipFile = withContext(Dispatchers.IO) {
                    ImLogExporter.createExportZipForFile(context, logFile, deviceInfo)
                } ?: throw IOException("create zip failed")
                val image = ImageUploadHelper.uploadImage(zipFile, scene, "common/upload/zip")
                onSuccess(image)
            } catch (e: Exception) {
                // An exception thrown inside onSuccess is also caught here and passed to onError.
                onError(e)
            }
        }
    }
}
