package com.telrotro.app.vm

import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.uistate.PageStatus

/**
 * 身份验证详情 UI 状态。
 *
 * @property pageStatus 页面状态
 * @property verification 详情数据
 */
data class VerificationUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val verification: VerData? = null
)
