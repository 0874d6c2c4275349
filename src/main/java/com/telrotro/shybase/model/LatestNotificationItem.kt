package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 最新公告 */
@Serializable
data class LatestNotificationItem(
    val id: Long = 0,
    val title: String = "",
    val content: String = "",
)
