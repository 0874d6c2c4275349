package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 签到记录列表中的一行（由 [SignRecordListItem] 转换） */
@Serializable
data class SignRecordItem(
    val createdAt: String = "",
    val statusName: String = "",
    val salaryAmount: Double = 0.0,
    val bondAmount: Double = 0.0,
    val scoreAmount: Double = 0.0,
)
