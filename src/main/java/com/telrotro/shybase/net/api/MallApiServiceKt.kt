/*
 * Provides typed wrappers over MallApiService. mallJsonBody builds a UTF-8 JSON request body from
 * key-value pairs, and each wrapper passes its arguments under snake_case keys. The wrapper then
 * reads and closes the response with use, parses the text as an envelope of T, and returns
 * whatever requireData yields.
 */
@file:JvmName("MallApiServiceKt")

package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData

import kotlin.reflect.typeOf

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * It is built the same way as friendJsonBody: JsonBodies.build serialises the pairs, and the media
 * type marks the body as UTF-8 JSON.
 */
fun mallJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody("application/json; charset=utf-8".toMediaType())

/**
 * The page and pageSize arguments are sent unchanged, so the server decides the paging base and
 * any limits.
 */
suspend inline fun <reified T> MallApiService.getProductListData(page: Int, pageSize: Int): T =
    getProductList(mallJsonBody("page" to page, "page_size" to pageSize)).use { body ->
        val raw = body.string()
        val resp = ImResponseParser.parseEnvelope<T>(raw, typeOf<T>())
        requireData(resp)
    }

/**
 * The camelCase parameters go out as product_id, address_id and count. Renaming a key breaks the
 * request, even though the Kotlin signature stays the same.
 */
suspend inline fun <reified T> MallApiService.createOrderData(productId: Int, addressId: Int, count: Int): T =
    createOrder(mallJsonBody("product_id" to productId, "address_id" to addressId, "count" to count)).use { body ->
        val raw = body.string()
        val resp = ImResponseParser.parseEnvelope<T>(raw, typeOf<T>())
        requireData(resp)
    }

/**
 * Has the same paging shape as getProductListData, but for orders. T must be reified for
 * typeOf<T>().
 */
suspend inline fun <reified T> MallApiService.getOrderListData(page: Int, pageSize: Int): T =
    getOrderList(mallJsonBody("page" to page, "page_size" to pageSize)).use { body ->
        val raw = body.string()
        val resp = ImResponseParser.parseEnvelope<T>(raw, typeOf<T>())
        requireData(resp)
    }
