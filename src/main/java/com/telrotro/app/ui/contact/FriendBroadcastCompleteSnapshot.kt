/*
 * Passes one detail snapshot from the task list to the detail page: set stores it, and consume
 * returns it once and clears it.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.ex.MultipleChoice

object FriendBroadcastCompleteSnapshot {
    data class Data(
        val preview: String,
        val contentType: Int,
        val contentJson: String = "",
        val sendAllFriends: Boolean,
        val recipients: List<MultipleChoice>,
        val estimatedCount: Int,
        val taskId: String = "",
        val status: Int = 2,
        val successCount: Int = 0,
        val failCount: Int = 0,
        val totalCount: Int = 0,
        val failReason: String = ""
    )

    /**
     * Volatile makes a stored snapshot visible to whichever thread later reads it.
     */
    @Volatile
    private var pending: Data? = null

    fun set(data: Data) {
        pending = data
    }

    /**
     * A second call returns null until set runs again; a set with no consume between overwrites
     * the earlier snapshot.
     */
    fun consume(): Data? {
        val current = pending
        pending = null
        return current
    }
}
