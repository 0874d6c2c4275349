package com.telrotro.app.vm

import com.telrotro.shybase.model.VerData

/**
 * 身份验证详情 UI 状态。
 *
 * @property pageStatus 页面状态
 * @property verification 详情数据
 */
data class VerificationUiState(
    val pageStatus: Int = 0,
    val verification: VerData? = null
)
