package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 实名认证记录；status：0 审核中，1 通过，2 驳回 */
@Serializable
data class Verification(
    val status: Int = 0,
    @SerialName("real_name") val realName: String = "",
)
