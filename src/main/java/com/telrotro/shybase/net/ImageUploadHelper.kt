/*
 * Uploads a local image on the IO dispatcher and returns the server's image object. The original
 * file is checked first and its size kept for the logs. For the default image endpoint, a
 * compressed copy is sent when the compressor returns one. The file actually sent is checked
 * again. The repository result is then accepted only if it has a non-blank object_name. Every
 * failure is written to UploadFailureLogger and XLog, then rethrown to the caller.
 */
package com.telrotro.shybase.net

import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.ImUploadRepository
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.UploadFailureLogger
import io.openim.android.ouicore.utils.ImageUploadCompressor
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ShyBase 业务模块内的图片上传统一入口。
 *
 * 说明：
 * 1. [uploadImage] 默认走 `common/upload/image`。
 * 2. 如果后端某些场景需要改接口，可以显式传入 `api`。
 */
object ImageUploadHelper {
    /**
     * 上传图片并返回后台图片对象。
     *
     * 使用默认接口时，上传前会尝试生成一份压缩文件用于上传，
     * 生成失败则直接上传原文件。
     *
     * @param file 本地图片文件。
     * @param scene 上传场景，仅用于日志定位。
     * @param api 后端上传接口。
     */
    suspend fun uploadImage(
        file: File,
        scene: String,
        api: String = MineApi.UPLOAD_IMAGE,
        progressListener: UploadProgressListener? = null
    ): UpLoadImage = withContext(Dispatchers.IO) {
        // Throws an IOException with the localized "reselect image" message when the file is
        // missing or empty, before anything is compressed or sent.
        val originalSize = requireValidUploadFile(file, scene, api)
        // Compression is tried only when api equals the default image path, so a caller passing
        // any other endpoint always uploads the untouched original.
        val uploadFile = if (api == MineApi.UPLOAD_IMAGE) {
            // A null from the compressor falls back to the original file instead of failing the
            // upload.
            ImageUploadCompressor.prepareUploadFile(file) ?: file
        } else {
            file
        }
        // Comparing absolute paths means a compressor that hands back the same file is logged as
        // uncompressed.
        val compressed = uploadFile.absolutePath != file.absolutePath
        // The original name and size are passed in so a failure log for a bad compressed copy
        // still identifies the user's file.
        requireValidUploadFile(uploadFile, scene, api, file.name, originalSize, compressed)
        XLog.d(
            "ImageUpload",
            "upload start scene=$scene api=$api " +
                "name=${file.name} original=${ImLogExporter.formatSize(originalSize)} " +
                "upload=${ImLogExporter.formatSize(uploadFile.length())} compressed=$compressed " +
                "uploadName=${uploadFile.name}"
        )
        try {
            ImUploadRepository.uploadImage(uploadFile, api).also {
                // A response without an object_name has nothing the caller can store, so it is
                // turned into an IllegalStateException.
                if (it.object_name.isBlank()) {
                    val error = IllegalStateException("object_name empty")
                    UploadFailureLogger.logFailure(scene, api, uploadFile, error, file.name, originalSize, compressed)
                    XLog.e("ImageUpload", "upload fail scene=$scene object_name empty")
                    throw error
                }
                XLog.d(
                    "ImageUpload",
                    "upload ok scene=$scene object_name=${it.object_name} " +
                        "original=${ImLogExporter.formatSize(originalSize)} " +
                        "upload=${ImLogExporter.formatSize(uploadFile.length())} compressed=$compressed"
                )
            }
        } catch (error: Exception) {
            // Repository errors reach the caller unchanged after logging, so callers see the
            // original exception type.
            UploadFailureLogger.logFailure(scene, api, uploadFile, error, file.name, originalSize, compressed)
            XLog.e("ImageUpload", "upload fail scene=$scene api=$api err=${error.message}", error)
            throw error
        }
    }


    /**
     * 校验待上传文件是否有效，并在失败时写入上传错误日志。
     */
    private fun requireValidUploadFile(
        file: File,
        scene: String,
        api: String,
        originalName: String? = null,
        originalBytes: Long = 0L,
        compressed: Boolean = false
    ): Long {
        // File.length() returns 0 for a nonexistent file, so the size check alone also rejects
        // missing files; exists() is kept for the log line.
        val size = file.length()
        if (!file.exists() || size <= 0L) {
            val error = IOException(invalidFileMessage())
            UploadFailureLogger.logFailure(scene, api, file, error, originalName ?: file.name, originalBytes, compressed)
            XLog.e(
                "ImageUpload",
                "upload invalid file scene=$scene api=$api path=${file.absolutePath} " +
                    "exists=${file.exists()} size=$size"
            )
            throw error
        }
        // The returned byte count becomes originalSize in uploadImage, where it is used for size
        // logging.
        return size
    }


    /**
     * 统一无效文件提示文案。
     */
    private fun invalidFileMessage(): String = BaseApp.inst().getString(R.string.image_read_failed_reselect)
}
