/*
 * A Retrofit service whose one POST gets its target from the url argument and returns the raw
 * body.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 通用动态 POST 入口。
 */
interface OpenImDynamicApiService {
    @POST
    suspend fun post(@Url url: String, @Body body: RequestBody): ResponseBody
}
