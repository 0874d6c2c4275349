/*
 * Holds the wallet page state as an immutable value, with getters that give the list and both
 * balances a second name.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.PageStatus

/**
 * 钱包页状态；pageStatus：0 加载中，1 有记录，2 无记录，3 失败。
 * balance 为现金余额，depositBalance 为养老金余额。
 */
data class GxtWalletUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val list: List<WalletItem> = emptyList(),
    val balance: Double = 0.0,
    val depositBalance: Double = 0.0,
) {
    /**
     * These are plain aliases that return the same fields.
     */
    val records: List<WalletItem> get() = list
    val cashBalance: Double get() = balance
    val pensionBalance: Double get() = depositBalance
}
