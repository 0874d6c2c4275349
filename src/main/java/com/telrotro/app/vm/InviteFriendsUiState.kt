/*
 * Immutable invite-friends screen state, defaulting to status 0, no user and an empty download
 * URL.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo

data class InviteFriendsUiState(
    val pageStatus: Int = 0,
    val userInfo: MineUseInfo? = null,
    val downloadUrl: String = "",
)
