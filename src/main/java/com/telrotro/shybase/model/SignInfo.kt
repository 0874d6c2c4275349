package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 签到页数据：汇总、签到记录列表与当月日历 */
@Serializable
data class SignInfo(
    val summary: SignSummary = SignSummary(),
    val records: List<SignRecordItem> = emptyList(),
    val calendarDays: List<SignRecordDay> = emptyList(),
)
