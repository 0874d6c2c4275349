/*
 * Models one received red packet share for kotlinx serialization.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only isBestLuck may be absent in the input; it then decodes as false.
 */
@Serializable
data class RedRecord(
    val amount: Double,
    val name: String,
    val number: Int,
    val receive_time: String,
    val uid: String,

    @SerialName("is_best_luck")
    val isBestLuck: Boolean = false
)
