package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 签到汇总 */
@Serializable
data class SignSummary(
    @SerialName("continuous_days") val continuousDays: Int = 0,
    @SerialName("total_days") val totalDays: Int = 0,
    @SerialName("bond_balance") val bondBalance: Double = 0.0,
    @SerialName("score_balance") val scoreBalance: Double = 0.0,
    @SerialName("level_name") val levelName: String = "",
    @SerialName("signed_today") val signedToday: Boolean = false,
    @SerialName("today_score") val todayScore: Double = 0.0,
    @SerialName("today_equity_award") val todayEquityAward: Double = 0.0,
    @SerialName("today_balance_award") val todayBalanceAward: Double = 0.0,
    @SerialName("total_score") val totalScore: Double = 0.0,
    @SerialName("total_equity_award") val totalEquityAward: Double = 0.0,
    @SerialName("total_balance_award") val totalBalanceAward: Double = 0.0,
    @SerialName("total_silver") val totalSilver: Int = 0,
    @SerialName("total_gold") val totalGold: Int = 0,
    @SerialName("activity_content") val activityContent: String = "",
    @SerialName("activity_start") val activityStart: String = "",
    @SerialName("activity_end") val activityEnd: String = "",
    @SerialName("activity_config") val activityConfig: String = "",
    @SerialName("equity_balance") val equityBalance: Double = 0.0,
    @SerialName("account_balance") val accountBalance: Double = 0.0,
)
