/*
 * Declares user and friend endpoints as Retrofit calls that return the raw ResponseBody, which the
 * caller must read and close. Most take a fixed relative path and a body the caller builds. The
 * last two instead take a full address and a token header on each call.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface UserApiService {
    /** 更新用户信息 */
    @POST("user/update")
    suspend fun updateUserInfo(@Body body: RequestBody): ResponseBody

    /** 系统用户 uid 列表 */
    @POST("user/system_user/uids")
    suspend fun systemUserUids(@Body body: RequestBody): ResponseBody

    /** 搜索用户 */
    @POST("user/search/public")
    suspend fun searchUser(@Body body: RequestBody): ResponseBody

    /**
     * Friend search sits under friend/, apart from searchUser.
     */
    @POST("friend/search")
    suspend fun searchFriends(@Body body: RequestBody): ResponseBody

    /** 用户全部信息 */
    @POST("user/find/full")
    suspend fun getUsersFullInfo(@Body body: RequestBody): ResponseBody

    /** 官方客服列表 */
    @POST("user/official_service/list")
    suspend fun officialServiceList(@Body body: RequestBody): ResponseBody

    /** 获取 RTC token */
    @POST("user/rtc/get_token")
    suspend fun getTokenForRTC(@Body body: RequestBody): ResponseBody

    /**
     * Posts the caller's body to friend/broadcast and returns the reply unparsed.
     */
    @POST("friend/broadcast")
    suspend fun friendBroadcast(@Body body: RequestBody): ResponseBody

    @GET
    @Streaming
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody

    /** 用户在线状态，请求地址由调用方传入 */
    @POST
    suspend fun getUsersOnlineStatus(
        @Url url: String,
        @Header("token") token: String,
        @Body body: RequestBody,
    ): ResponseBody

    /** 发布动态，请求地址由调用方传入 */
    @POST
    suspend fun postDynamic(
        @Url url: String,
        @Header("token") token: String,
        @Body body: RequestBody,
    ): ResponseBody
}
