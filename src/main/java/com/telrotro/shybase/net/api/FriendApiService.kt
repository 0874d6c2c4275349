/*
 * Declares one friend endpoint, a POST whose raw body the typed wrapper parses and closes.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Friend API.
 */
interface FriendApiService {
    @POST("friend/broadcast/list")
    suspend fun getBroadcastTaskList(@Body body: RequestBody): ResponseBody
}
