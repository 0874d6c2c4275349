/*
 * Paged score-mall orders with a total; missing fields default to empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MallScoreOrderListResponse(
    val list: List<MallScoreOrderItem> = emptyList(),
    val total: Int = 0,
)
