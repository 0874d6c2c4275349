/*
 * Keeps the wallet screen's state in one StateFlow. refresh marks it loading, fetches the wallet
 * to set both balances, then fetches one page of balance-change records and ends in EMPTY, CONTENT
 * or ERROR. syncUserFromCache updates only the two balance fields from the current user, through
 * applyUser. Both paths run as separate coroutines, so the call that finishes last sets the
 * balances shown.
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

class GxtWalletViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(GxtWalletUiState())
    val uiState: StateFlow<GxtWalletUiState> = _uiState.asStateFlow()

    fun refresh() {
        launch(isShowPageLoading = false) {
            // The page's own status shows loading, since the launch is told not to show the shared
            // page loader.
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            try {
                val wallet = MineRepository.getWallet()
                // Balances are stored before the records request, so they stay shown even if that
                // request then fails and the page turns to ERROR.
                applyWallet(wallet)
                // Requests page 1, with the other arguments fixed at 0 and empty strings.
                val financeRecords = MineRepository.financeRecord(
                    "user/finance/balance_change_record",
                    1,
                    0,
                    "",
                    "",
                    "",
                )
                val list = financeRecords.list
                _uiState.update {
                    it.copy(
                        pageStatus = if (list.isEmpty()) PageStatus.EMPTY else PageStatus.CONTENT,
                        list = list,
                    )
                }
            } catch (e: Exception) {
                XLog.e("GxtWalletViewModel", "refresh wallet failed", e)
                // Only pageStatus changes here; the previous list and any balances already applied
                // stay in state.
                _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        }
    }

    fun applyUser(user: MineUseInfo?) {
        // A null user leaves the state untouched.
        if (user == null) return
        _uiState.update {
            it.copy(
                balance = user.balance,
                depositBalance = user.deposit_balance,
            )
        }
    }

    private fun applyWallet(wallet: FinanceWallet) {
        _uiState.update {
            it.copy(
                balance = wallet.account,
                depositBalance = wallet.depositBalance,
            )
        }
    }

    fun syncUserFromCache() {
        launch(isShowPageLoading = false) {
            // A null result from the refresh skips applyUser, so the current balances remain.
            UserCurrentFetcher.refreshSync()
                ?.let { applyUser(it) }
        }
    }
}
