package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.uistate.PageStatus

/** 我的页状态；pageStatus：0 加载中，1 成功，3 失败 */
data class MineHomeUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val userInfo: MineUseInfo? = null,
)
