/*
 * Holds a received red packet's amount, id, type and message; defaults let absent JSON keys still
 * decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedPacketReceiveResponse(
    val amount: Double = 0.0,
    val red_packet_id: String = "",
    val red_packet_type: Int = 1,
    val message: String = ""
)
