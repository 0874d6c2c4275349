/*
 * Declares the three mall_score endpoints: product list, order creation and order list. Each is a
 * POST returning a raw body, which the typed extension wrappers parse and close.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Mall API.
 */
interface MallApiService {
    @POST("user/mall_score/product/list")
    suspend fun getProductList(@Body body: RequestBody): ResponseBody

    @POST("user/mall_score/order/create")
    suspend fun createOrder(@Body body: RequestBody): ResponseBody

    @POST("user/mall_score/order/list")
    suspend fun getOrderList(@Body body: RequestBody): ResponseBody
}
