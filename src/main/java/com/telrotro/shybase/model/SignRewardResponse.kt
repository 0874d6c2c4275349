package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** activity/sign 与 activity/sign_makeup 的奖励 */
@Serializable
data class SignRewardResponse(
    @SerialName("equity_award") val equityAward: Double = 0.0,
    val score: Double = 0.0,
    @SerialName("balance_award") val balanceAward: Double = 0.0,
    @SerialName("continuous_days") val continuousDays: Int = 0,
    @SerialName("user_level") val userLevel: Int = 0,
    @SerialName("silver_count") val silverCount: Int = 0,
    @SerialName("gold_count") val goldCount: Int = 0,
)
