/*
 * Holds a sign-in summary decoded with kotlinx.serialization. Each property is tied to a
 * snake_case JSON key by @SerialName, covering today's result, running totals, activity text
 * fields and current balances.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object that lacks any of these keys still decodes, with
 * missing numbers set to zero and missing strings left empty.
 */
@Serializable
data class MySignInfoResponse(
    @SerialName("today_is_sign")
    val todayIsSign: Int = 0,

    @SerialName("today_score")
    val todayScore: Double = 0.0,

    @SerialName("today_equity_award")
    val todayEquityAward: Double = 0.0,

    @SerialName("today_balance_award")
    val todayBalanceAward: Double = 0.0,

    @SerialName("continuous_days")
    val continuousDays: Int = 0,

    @SerialName("total_score")
    val totalScore: Double = 0.0,

    @SerialName("total_equity_award")
    val totalEquityAward: Double = 0.0,

    @SerialName("total_balance_award")
    val totalBalanceAward: Double = 0.0,

    @SerialName("total_silver")
    val totalSilver: Int = 0,

    @SerialName("total_gold")
    val totalGold: Int = 0,

    @SerialName("total_day")
    val totalDay: Int = 0,

    @SerialName("activity_content")
    val activityContent: String = "",

    @SerialName("activity_start")
    val activityStart: String = "",

    @SerialName("activity_end")
    val activityEnd: String = "",

    @SerialName("activity_config")
    val activityConfig: String = "",

    @SerialName("score_balance")
    val scoreBalance: Double = 0.0,

    @SerialName("equity_balance")
    val equityBalance: Double = 0.0,

    @SerialName("account_balance")
    val accountBalance: Double = 0.0
)
