/*
 * Holds one order record decoded from JSON by kotlinx.serialization, with @SerialName mapping
 * snake_case keys such as "order_no" onto camelCase properties.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes; for example, an
 * absent "buy_count" gives buyCount 0. Timestamps stay unparsed strings, and status keeps its raw
 * Int next to statusText.
 */
@Serializable
data class MallScoreOrderItem(
    @SerialName("order_no")
    val orderNo: String = "",
    @SerialName("product_id")
    val productId: Int = 0,
    @SerialName("product_name")
    val productName: String = "",
    @SerialName("product_image")
    val productImage: String = "",
    val address: String = "",
    @SerialName("receiver_name")
    val receiverName: String = "",
    @SerialName("receiver_phone")
    val receiverPhone: String = "",
    @SerialName("buy_count")
    val buyCount: Int = 0,
    @SerialName("consume_score")
    val consumeScore: Double = 0.0,
    val status: Int = 0,
    @SerialName("status_text")
    val statusText: String = "",
    @SerialName("express_company")
    val expressCompany: String = "",
    @SerialName("express_no")
    val expressNo: String = "",
    @SerialName("paid_at")
    val paidAt: String = "",
    @SerialName("shipped_at")
    val shippedAt: String = "",
    @SerialName("received_at")
    val receivedAt: String = "",
    val remark: String = "",
    @SerialName("created_at")
    val createdAt: String = ""
)
