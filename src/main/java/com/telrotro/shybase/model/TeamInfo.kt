package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 团队概览。服务端有两套字段名（level1_count / level_one_count 等），调用方在前者为 0 时取后者。
 */
@Serializable
data class TeamInfo(
    @SerialName("invite_code") val inviteCode: String = "",
    @SerialName("short_no") val shortNo: String = "",
    @SerialName("total_invite_count") val totalInviteCount: Int = 0,
    @SerialName("invite_total") val inviteTotal: Int = 0,
    @SerialName("today_new_count") val todayNewCount: Int = 0,
    @SerialName("today_new") val todayNew: Int = 0,
    @SerialName("level1_count") val level1Count: Int = 0,
    @SerialName("level2_count") val level2Count: Int = 0,
    @SerialName("level3_count") val level3Count: Int = 0,
    @SerialName("level_one_count") val levelOneCount: Int = 0,
    @SerialName("level_two_count") val levelTwoCount: Int = 0,
    @SerialName("level_three_count") val levelThreeCount: Int = 0,
)
