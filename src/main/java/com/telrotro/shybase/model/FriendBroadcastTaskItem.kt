/*
 * Holds one broadcast task record: sender, target IDs kept as text defaulting to "[]", message
 * content, status, and total, success and failure counts.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding treats each field as optional and fills in missing
 * ones.
 */
@Serializable
data class FriendBroadcastTaskItem(
    val id: Long = 0,
    val task_id: String = "",
    val send_uid: String = "",
    val target_uids: String = "[]",
    val content: String = "",
    val status: Int = 0,
    val total_count: Int = 0,
    val success_count: Int = 0,
    val fail_count: Int = 0,
    val fail_reason: String = "",
    val created_at: String = "",
    val updated_at: String = ""
)
