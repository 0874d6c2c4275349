/*
 * Saves images to the shared Pictures collection through MediaStore. saveImageFromUrl downloads
 * and decodes a bitmap on the IO dispatcher, then passes it to saveImageToGallery. That method
 * names the file by timestamp, inserts a MediaStore row and writes the bitmap as JPEG at quality
 * 90. On Android 10 and above the file lands in Pictures/im_apk_app. Older versions require
 * WRITE_EXTERNAL_STORAGE and set an absolute DATA path under Pictures/<package name>. The Boolean
 * from saveImageFromUrl reflects only download and decode. Save outcomes are reported by toasts,
 * which are posted to the main looper.
 */
package com.telrotro.app.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.telrotro.app.R
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.XLog
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片保存工具类
 * 提供保存图片到相册的功能
 */
object ImageSaver {

    /**
     * 从 URL 下载图片并保存到相册
     * 
     * @param context 上下文
     * @param imageUrl 图片 URL
     * @return 保存是否成功
     */
    suspend fun saveImageFromUrl(context: Context, imageUrl: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // A malformed URL or a network error throws here and is caught below, which yields
            // false.
            val url = URL(imageUrl)
            val connection = url.openStream()
            val bitmap = BitmapFactory.decodeStream(connection)
            connection.close()
            
            // decodeStream returns null for data it cannot decode. That case returns false without
            // any toast.
            if (bitmap != null) {
                saveImageToGallery(context, bitmap)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            XLog.e(e)
            false
        }
    }

    /**
     * 将 Bitmap 保存到相册
     * 
     * @param context 上下文
     * @param bitmap 要保存的图片
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        // The name has second resolution. Locale.US keeps the digits ASCII whatever the device
        // locale.
        val displayName = "${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH is only recognised from Android 10. Older versions get their location
            // from DATA instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_PICTURES}/im_apk_app"
                )
            }
        }

        val resolver = context.contentResolver
        try {
            val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 (Q) 及以上使用新 API
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                // 旧版本需要检查权限
                val permissionCheck = ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // Throwing here routes into the catch below, which shows the failure toast with
                // this message.
                if (permissionCheck != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    throw SecurityException("Storage permission not granted")
                }

                // 旧版本使用传统方式保存
                val imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                )
                // The package-named folder is created before its path is stored in DATA. The
                // result of mkdirs is not checked.
                java.io.File(imagesDir, context.packageName).mkdirs()
                val path = "${imagesDir}/${context.packageName}/$displayName"
                contentValues.put(MediaStore.Images.Media.DATA, path)
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            }

            // If insert returned null, nothing is written and no toast appears at all.
            imageUri?.let { uri ->
                resolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                    // The stream is closed by use after compress. The success toast follows
                    // whether or not openOutputStream returned a stream.
                    outputStream.flush()
                }

                // 在主线程显示 Toast
                Handler(Looper.getMainLooper()).post {
                    context.toast(
                        context.getString(R.string.toast_image_saved_to_gallery),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception, including the permission one above, is logged and then reported
            // through a toast on the main thread.
            XLog.e(e)
            Handler(Looper.getMainLooper()).post {
                showSaveFailedToast(context, e)
            }
        }
    }

    /**
     * A null exception message is formatted as an empty string into the failure text.
     */
    private fun showSaveFailedToast(context: Context, e: Exception) {
        context.toast(
            context.getString(R.string.toast_save_image_failed, e.message ?: ""),
            Toast.LENGTH_SHORT
        )
    }
}
