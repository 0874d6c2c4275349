/*
 * Uploads a local image file through ImageUploadHelper under a fixed usage tag and reports the
 * result to Consumer callbacks. Each method runs the upload on the IO dispatcher inside the
 * activity's lifecycleScope, wraps failures with runCatching, then calls one callback on the main
 * thread.
 */
package com.telrotro.shybase.net

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.telrotro.shybase.model.UpLoadImage
import java.io.File
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 头像与聊天图等异步上传并回调。
 */
object BusinessImageUpload {

    /**
     * 上传为 「im_face_url」，成功回调返回 [UpLoadImage.object_name]
     */
    fun uploadForImFaceUrl(
        activity: ComponentActivity,
        file: File,
        onSuccess: Consumer<String>,
        onError: Consumer<Throwable>
    ) {
        activity.lifecycleScope.launch {
            // runCatching also catches cancellation; if the activity is destroyed mid-upload, the
            // following withContext throws at once, so neither callback runs.
            runCatching {
                withContext(Dispatchers.IO) {
                    ImageUploadHelper.uploadImage(file, "im_face_url")
                }
            }.onSuccess { image ->
                withContext(Dispatchers.Main) {
                    // Only the object name of the uploaded image is passed on, not the full
                    // UpLoadImage.
                    onSuccess.accept(image.object_name)
                }
            }.onFailure { e ->
                withContext(Dispatchers.Main) {
                    onError.accept(e)
                }
            }
        }
    }

    /**
     * 上传为 「im_chat_image」，用于聊天图片消息
     */
    fun uploadForImPictureMessage(
        activity: ComponentActivity,
        file: File,
        onSuccess: Consumer<UpLoadImage>,
        onError: Consumer<Throwable>
    ) {
        activity.lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    ImageUploadHelper.uploadImage(file, "im_chat_image")
                }
            }.onSuccess { image ->
                withContext(Dispatchers.Main) {
                    // Unlike the face upload, the whole UpLoadImage is handed back.
                    onSuccess.accept(image)
                }
            }.onFailure { e ->
                withContext(Dispatchers.Main) {
                    onError.accept(e)
                }
            }
        }
    }
}
