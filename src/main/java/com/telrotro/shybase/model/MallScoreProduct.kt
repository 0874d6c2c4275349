package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 积分商城商品 */
@Serializable
data class MallScoreProduct(
    val id: Int = 0,
    val name: String = "",
    val image: String = "",
    @SerialName("price_score") val priceScore: Double = 0.0,
    val stock: Int = 0,
)
