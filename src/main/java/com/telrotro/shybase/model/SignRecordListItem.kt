package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** activity/sign_record/list 的一条签到记录 */
@Serializable
data class SignRecordListItem(
    val date: String = "",
    val time: String = "",
    @SerialName("sign_date") val signDate: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("status_name") val statusName: String = "",
    val remark: String = "",
    val score: Double = 0.0,
    @SerialName("equity_award") val equityAward: Double = 0.0,
    @SerialName("balance_award") val balanceAward: Double = 0.0,
    @SerialName("balance_reward") val balanceReward: Double = 0.0,
)
