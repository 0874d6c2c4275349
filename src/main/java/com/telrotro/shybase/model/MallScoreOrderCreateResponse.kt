/*
 * Response to creating a score order; orderNo defaults to empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MallScoreOrderCreateResponse(
    @SerialName("order_no") val orderNo: String = "",
)
