/*
 * Holds a friend-broadcast screen's state: its page status, the latest task list response, that
 * list's page and a refresh flag.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.FriendBroadcastTaskListResponse
import com.telrotro.shybase.uistate.PageStatus

data class FriendBroadcastUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val taskList: FriendBroadcastTaskListResponse? = null,
    val taskListPage: Int = 0,
    val isRefreshing: Boolean = false
)
