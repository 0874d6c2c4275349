/*
 * Describes one red packet and its state as a serializable data class, with sender, receiver,
 * amount and count totals, status and type codes, and an optional nested list of RedRecord
 * entries.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * The kotlinx serializer requires every property except red_packet_type and records, which fall
 * back to their defaults when absent; status is the only property that can be reassigned after
 * construction.
 */
@Serializable
data class RedPacket(
    val all_amount: Float,
    val all_count: Int,
    val channel_id: String,
    val channel_type: Int,
    val create_time: String,
    val current_amount: Float,
    val current_number: Int,
    val from_name: String,
    val from_uid: String,
    val id: String,
    val received_amount: Float,
    val received_count: Int,
    var status: Int,//status 1正常 2已领完 3已退款 4已过期
    val status_name: String,
    val to_name: String,
    val to_uid: String,
    val type: Int, //类型：1PG 2UM 3支付宝 4微信
    val type_name: String,
    val red_packet_type: Int = 1, //红包类型：1群聊 2个人 3测试PG下3-5元的红包
    val update_time: String,
    val records: List<RedRecord>? = null,//子列表
)
