/*
 * Withdrawal account screen state: starts LOADING with no accounts and null verification.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.uistate.PageStatus

data class WithdrawalAccountUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val accounts: List<AccountItem> = emptyList(),
    val verification: VerData? = null
)
