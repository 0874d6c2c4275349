/*
 * Uploads a multipart file to an address the caller chooses; the caller must parse and close the
 * raw reply body.
 */
package com.telrotro.shybase.net.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface UploadApiService {
    /** 以 multipart 方式上传文件到指定地址 */
    @Multipart
    @POST
    suspend fun upload(
        @Url path: String,
        @Part file: MultipartBody.Part,
    ): ResponseBody
}
