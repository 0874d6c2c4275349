/*
 * Decoded page of TeamMemberItem entries with total and has_more; absent keys yield an empty page.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberPage(
    val list: List<TeamMemberItem> = emptyList(),
    val total: Int = 0,
    @SerialName("has_more") val hasMore: Boolean = false,
)
