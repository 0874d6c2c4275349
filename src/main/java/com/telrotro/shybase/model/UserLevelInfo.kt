/*
 * Holds one user level's settings as an immutable serializable record; @SerialName maps each
 * camelCase property to its snake_case key.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input lacking any key still decodes, giving 0, 0.0 or an empty
 * string. The canSendRedPacket and canTransfer flags are Ints, so the input must give them as
 * numbers.
 */
@Serializable
data class UserLevelInfo(
    val id: Long = 0,
    val level: Int = 0,
    @SerialName("level_name") val levelName: String = "",
    @SerialName("user_num") val userNum: Int = 0,
    val award: Double = 0.0,
    val allowance: Double = 0.0,
    @SerialName("sign_equity_award") val signEquityAward: Double = 0.0,
    @SerialName("sign_score_award") val signScoreAward: Double = 0.0,
    @SerialName("sign_balance_max") val signBalanceMax: Double = 0.0,
    @SerialName("speak_award") val speakAward: Double = 0.0,
    @SerialName("private_chat_award") val privateChatAward: Double = 0.0,
    @SerialName("withdraw_count") val withdrawCount: Int = 0,
    @SerialName("withdraw_usdt_count") val withdrawUsdtCount: Int = 0,
    @SerialName("can_send_red_packet") val canSendRedPacket: Int = 0,
    @SerialName("can_transfer") val canTransfer: Int = 0,
    @SerialName("detail_pic") val detailPic: String = "",
    val discount: Double = 0.0
)
