package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** activity/sign_records：某月的签到日历 */
@Serializable
data class SignRecordsResponse(
    val records: List<SignRecordDay> = emptyList(),
)
