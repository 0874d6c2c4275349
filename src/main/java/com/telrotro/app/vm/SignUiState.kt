/*
 * Immutable state for the sign screen. It starts in loading status with an empty sign info, no
 * user, no VIP levels, no more sign records and no refresh running.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.uistate.PageStatus

data class SignUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val signInfo: SignInfo = SignInfo(),
    val userInfo: MineUseInfo? = null,
    val vipLevelList: List<UserLevelInfo> = emptyList(),
    val signRecordHasMore: Boolean = false,
    val isRefreshing: Boolean = false,
)
