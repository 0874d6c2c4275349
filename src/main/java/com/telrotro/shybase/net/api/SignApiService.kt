/*
 * Declares the sign-in activity endpoints as Retrofit POST calls. Each takes a body built by the
 * caller and returns the raw ResponseBody without decoding it, so the caller must read and close
 * it. The paths are relative and resolve against the Retrofit base URL.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface SignApiService {
    /** 用户签到 */
    @POST("activity/sign")
    suspend fun signIn(@Body body: RequestBody): ResponseBody

    /** 我的签到信息 */
    @POST("activity/mySignInfo")
    suspend fun getMySignInfo(@Body body: RequestBody): ResponseBody

    /** 签到列表 */
    @POST("activity/sign_record/list")
    suspend fun getSignRecordList(@Body body: RequestBody): ResponseBody

    /** 签到记录 */
    @POST("activity/sign_records")
    suspend fun getSignRecords(@Body body: RequestBody): ResponseBody

    /** 会员等级列表 */
    @POST("user/vip_level/list")
    suspend fun getVipLevelList(@Body body: RequestBody): ResponseBody

    /** 签到补签 */
    @POST("activity/sign_makeup")
    suspend fun signMakeup(@Body body: RequestBody): ResponseBody
}
