/*
 * Keeps the wallet screen's state in a read-only flow and fills its balances from two sources: a
 * wallet fetch in refresh, or the current user via syncUserFromCache and applyUser. Both paths map
 * backend fields onto the same seven balances, several fields feeding two balances each. Only
 * refresh changes the page status.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class XgfcWalletViewModel : BaseViewModel() {

    /**
     * Changed only through update, which copies the previous state into each new one.
     */
    private val _uiState = MutableStateFlow(XgfcWalletUiState())
    val uiState: StateFlow<XgfcWalletUiState> = _uiState.asStateFlow()

    fun refresh() {
        launch(false) {
            // Set first so a retry after an error shows loading again.
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            try {
                applyWallet(MineRepository.getWallet())
                // Reached only when getWallet returned; a throw jumps to ERROR and keeps the
                // earlier balances.
                _uiState.update { it.copy(pageStatus = PageStatus.CONTENT) }
            } catch (e: Exception) {
                XLog.e("XgfcWalletViewModel", "refresh wallet failed", e)
                _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        }
    }

    fun applyUser(user: MineUseInfo?) {
        if (user == null) return
        _uiState.update {
            it.copy(
                bondBalance = user.equity_balance,
                salaryBalance = user.balance,
                scoreBalance = user.score,
                pensionBalance = user.deposit_balance,
                cashBalance = user.balance,
                investmentBalance = user.equity_balance,
                policyBalance = user.deposit_balance
            )
        }
    }

    private fun applyWallet(wallet: FinanceWallet) {
        _uiState.update {
            it.copy(
                bondBalance = wallet.equityBalance,
                salaryBalance = wallet.account,
                scoreBalance = wallet.score,
                pensionBalance = wallet.depositBalance,
                cashBalance = wallet.account,
                investmentBalance = wallet.equityBalance,
                policyBalance = wallet.depositBalance
            )
        }
    }

    fun syncUserFromCache() {
        launch(false) {
            // applyUser runs only on a non-null result, and the page status stays as it was.
            UserCurrentFetcher.refreshSync()?.also { applyUser(it) }
        }
    }
}
