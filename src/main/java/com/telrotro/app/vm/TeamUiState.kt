/*
 * Immutable state for the team screen. It holds the status, team and user info, the current member
 * page and the paging position, which starts at level 1, page 1, with no more pages.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.uistate.PageStatus

data class TeamUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val teamInfo: TeamInfo? = null,
    val userInfo: MineUseInfo? = null,
    val teamMembers: TeamMemberPage? = null,
    val membersLevel: Int = 1,
    val currentPage: Int = 1,
    val hasMore: Boolean = false,
    val isRefreshing: Boolean = false,
)
