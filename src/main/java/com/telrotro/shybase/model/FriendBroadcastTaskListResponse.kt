/*
 * Paged broadcast task list with the server's total count.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendBroadcastTaskListResponse(
    val list: List<FriendBroadcastTaskItem> = emptyList(),
    val total: Int = 0,
)
