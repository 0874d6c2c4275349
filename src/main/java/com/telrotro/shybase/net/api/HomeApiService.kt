/*
 * Declares two home endpoints, the latest notification and the latest policy. Each is a POST
 * returning a raw ResponseBody that the caller must parse and close.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Home API.
 */
interface HomeApiService {
    @POST("home/notification/latest")
    suspend fun getLatestNotification(@Body body: RequestBody): ResponseBody

    @POST("home/article/latestPolicy")
    suspend fun getLatestPolicy(@Body body: RequestBody): ResponseBody
}
