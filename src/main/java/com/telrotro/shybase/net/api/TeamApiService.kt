/*
 * Team endpoints: each comment lists the body keys it expects, which the TeamApiServiceKt wrappers
 * fill in.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface TeamApiService {
    /** 团队管理信息，请求体：level */
    @POST("user/agent/overview")
    suspend fun getTeamInfo(@Body body: RequestBody): ResponseBody

    /** 团队成员查询，请求体：page, page_size, level */
    @POST("user/agent/subordinate/list")
    suspend fun getTeamMembers(@Body body: RequestBody): ResponseBody
}
