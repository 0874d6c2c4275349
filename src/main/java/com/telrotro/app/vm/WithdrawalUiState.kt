package com.telrotro.app.vm

import com.telrotro.shybase.model.WithdrawalAccountItem
import com.telrotro.shybase.uistate.PageStatus

/**
 * 提现相关 UI 状态
 */
data class WithdrawalUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val cashWalletBalance: Double = 0.0,
    val policyWalletBalance: Double = 0.0,
    val minWithdrawAmount: String = "",
    val bankAccounts: List<WithdrawalAccountItem> = emptyList(),
    val wechatAccounts: List<WithdrawalAccountItem> = emptyList(),
    val alipayAccounts: List<WithdrawalAccountItem> = emptyList()
)
