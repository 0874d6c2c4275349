/*
 * Holds one team member decoded from JSON, mapping snake_case keys onto the two time properties
 * and createdAt.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the empty or zero defaults.
 */
@Serializable
data class TeamMemberItem(
    val uid: String = "",
    val nickname: String = "",
    val phone: String = "",
    @SerialName("invite_time") val inviteTime: String = "",
    @SerialName("register_time") val registerTime: String = "",
    val level: Int = 0,
    @SerialName("created_at") val createdAt: Long = 0L,
)
