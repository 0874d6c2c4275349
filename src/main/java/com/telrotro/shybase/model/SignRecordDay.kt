package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 日历中的一天；date 为 yyyy-MM-dd，is_sign 为 1 表示已签到 */
@Serializable
data class SignRecordDay(
    val date: String = "",
    val day: Int = 0,
    @SerialName("is_sign") val isSign: Int = 0,
)
