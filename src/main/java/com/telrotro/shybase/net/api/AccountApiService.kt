/*
 * Each method is a Retrofit suspend POST to a fixed path under account/. Each takes a request body
 * the caller has already built and returns the raw ResponseBody without parsing it. The caller
 * owns that body: it must read it, parse the response envelope itself and close the body.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Account API.
 */
interface AccountApiService {
    /**
     * Login and every other call here return the server's raw body unparsed, whatever the result
     * code is, so a caller has to check the envelope itself.
     */
    @POST("account/login")
    suspend fun login(@Body body: RequestBody): ResponseBody

    @POST("account/register")
    suspend fun register(@Body body: RequestBody): ResponseBody

    @POST("account/captcha")
    suspend fun captcha(@Body body: RequestBody): ResponseBody

    @POST("account/findByPhone")
    suspend fun findByPhone(@Body body: RequestBody): ResponseBody

    /**
     * The two forget-password routes go to separate paths, so a caller has to pick the one the
     * server expects.
     */
    @POST("account/resetPasswordByForget")
    suspend fun resetPasswordByForget(@Body body: RequestBody): ResponseBody

    @POST("account/resetPasswordByForgetV2")
    suspend fun resetPasswordByForgetV2(@Body body: RequestBody): ResponseBody

    @POST("account/password/reset")
    suspend fun resetPassword(@Body body: RequestBody): ResponseBody

    @POST("account/password/change")
    suspend fun changePassword(@Body body: RequestBody): ResponseBody

    @POST("account/code/send")
    suspend fun getVerificationCode(@Body body: RequestBody): ResponseBody

    @POST("account/code/verify")
    suspend fun checkVerificationCode(@Body body: RequestBody): ResponseBody

    @POST("account/questions")
    suspend fun questions(@Body body: RequestBody): ResponseBody

    @POST("account/verifyAnswer")
    suspend fun verifyAnswer(@Body body: RequestBody): ResponseBody
}
