/*
 * Uploads a local file as a multipart part and returns the UpLoadImage parsed from the response
 * envelope.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.api.UploadApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import java.io.File
import kotlin.io.use
import kotlin.reflect.typeOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object ImUploadRepository {
  /**
   * api is the endpoint path handed to upload, so callers can target a different upload route.
   */
  suspend fun uploadImage(
    file: File,
    api: String = "common/upload/image",
  ): UpLoadImage {
    // 通用上传不绑定图片 MIME。
    val requestFile = file.asRequestBody("application/octet-stream".toMediaType())
    // The part is sent under form field "file" and carries the file's own name.
    val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

    // 使用 UploadApiServiceProvider.api 发起 Multipart 请求
    return UploadApiServiceProvider.api.upload(api, body).use { responseBody ->
      ImResponseParser.parseEnvelope<UpLoadImage>(
        responseBody.string(),
        typeOf<UpLoadImage>(),
      ).requireData()
    }
  }
}
