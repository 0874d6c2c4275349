/*
 * Calls the points-mall service to list products, create an exchange order and list orders. Each
 * method builds a JSON body from snake_case key/value pairs with mallJsonBody and posts it through
 * MallApiService. It reads the whole response inside use, so the body is closed even when parsing
 * throws. The text then goes to ImResponseParser.parseEnvelope with the target type from typeOf,
 * and requireData unwraps the envelope's data. The methods share no state beyond the API lookup,
 * so they can be called in any order.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.MallScoreOrderCreateResponse
import com.telrotro.shybase.model.MallScoreOrderListResponse
import com.telrotro.shybase.model.MallScoreProductListResponse
import com.telrotro.shybase.net.api.MallApiService
import com.telrotro.shybase.net.api.MallApiServiceProvider
import com.telrotro.shybase.net.api.mallJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.io.use
import kotlin.reflect.typeOf

/**
 * MallRepository — 积分商城仓库。
 *
 * 对外返回 [MallScore*] 领域模型，响应体解析 envelope 后取出 data。
 */
object MallRepository {
    /**
     * This is a getter, so the provider's api is read again on every call instead of being
     * captured once when the object is initialised.
     */
    private val mallApi: MallApiService get() = MallApiServiceProvider.api

    /**
     * 获取商品列表。
     *
     * @param page     页码
     * @param pageSize 每页数量
     */
    suspend fun getProductList(page: Int, pageSize: Int): MallScoreProductListResponse {
        // page and pageSize are forwarded without any range check; for example, page=1 and
        // pageSize=20 send "page" 1 and "page_size" 20.
        return mallApi
            .getProductList(
                mallJsonBody(
                    "page" to page,
                    "page_size" to pageSize
                )
            )
            .use { responseBody ->
                ImResponseParser.parseEnvelope<MallScoreProductListResponse>(
                    responseBody.string(),
                    typeOf<MallScoreProductListResponse>()
                ).requireData()
            }
    }

    /**
     * 创建订单（兑换商品）。
     *
     * @param productId 商品 ID
     * @param addressId 收货地址 ID
     * @param count     兑换数量
     */
    suspend fun createOrder(
        productId: Int,
        addressId: Int,
        count: Int
    ): MallScoreOrderCreateResponse {
        // All three ids and the count are sent as given, with no validation, under the keys
        // product_id, address_id and count.
        return mallApi
            .createOrder(
                mallJsonBody(
                    "product_id" to productId,
                    "address_id" to addressId,
                    "count" to count
                )
            )
            .use { responseBody ->
                ImResponseParser.parseEnvelope<MallScoreOrderCreateResponse>(
                    responseBody.string(),
                    typeOf<MallScoreOrderCreateResponse>()
                ).requireData()
            }
    }

    /**
     * 获取订单列表。
     *
     * @param page     页码
     * @param pageSize 每页数量
     */
    suspend fun getOrderList(page: Int, pageSize: Int): MallScoreOrderListResponse {
        // Same request shape as getProductList, but it calls a different endpoint and parses into
        // the order-list model.
        return mallApi
            .getOrderList(
                mallJsonBody(
                    "page" to page,
                    "page_size" to pageSize
                )
            )
            .use { responseBody ->
                ImResponseParser.parseEnvelope<MallScoreOrderListResponse>(
                    responseBody.string(),
                    typeOf<MallScoreOrderListResponse>()
                ).requireData()
            }
    }
}
