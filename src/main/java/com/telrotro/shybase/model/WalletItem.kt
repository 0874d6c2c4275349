/*
 * Holds one wallet balance-change record decoded with kotlinx.serialization; the snake_case
 * property names serve directly as the serialized keys, and every field has a default, so absent
 * keys decode to zero or empty values.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Numeric and string forms of amount and created_at are separate fields, and nothing here keeps
 * them in step.
 */
@Serializable
data class WalletItem(
    val after_amount: Double = 0.0,                   // 变动后金额
    val amount: Double = 0.0,                         // 变动金额
    val amount_str: String = "",                      // 变动金额
    val before_amount: Double = 0.0,                  // 变动前金额
    val created_at: Long = 0L,                        // 创建时间
    val created_at_str: String = "",                  // 创建时间
    val device_id: Int = 0,
    val from_uid: String = "",
    val from_name: String = "",
    val id: Int = 0,
    val related_id: String = "",
    val type_name: String = "",
    val remark: String = "",                        // 备注
    val type: Int = 0,
    val uid: String = "",
    val wallet_type: Int = 0,
    val wallet_type_name: String = "",
    val red_packet_id: String = "",
    val direction: String = "",
    val direction_name: String = "",
    val red_packet_type: Int = 0,
    val packet_type: Int = 0,
    val channel_id: String = "",
    val channel_type: Int = 0,
    val to_uid: String = "",                    // 接收人id
    val to_name: String = ""                    // 接收人name
)
