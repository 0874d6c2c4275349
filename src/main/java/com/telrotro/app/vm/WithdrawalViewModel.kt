/*
 * Loads the user's two wallet balances, the minimum withdrawal amount and the saved payout
 * accounts into one observable UI state, and submits withdrawals. Every method writes that state
 * through copy-on-update, so fields a step does not name keep their earlier values. Each loader
 * sorts raw accounts into bank, WeChat and Alipay lists through the same mapping step. A
 * withdrawal that returns without throwing fires a one-shot success event.
 */
package com.telrotro.app.vm

import com.telrotro.app.R
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.WithdrawalAccount
import com.telrotro.shybase.model.WithdrawalAccountItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WithdrawalViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(WithdrawalUiState())
    val uiState: StateFlow<WithdrawalUiState> = _uiState.asStateFlow()

    /** 提现成功事件 */
    val withdrawSuccess = SingleLiveEvent<Unit>()

    /**
     * Balances are applied before the config and account fetches. If either later fetch throws,
     * the page turns to ERROR, but balances already applied stay in the state.
     */
    fun loadInitial(
        useYrwbFlow: Boolean,
        showThirdParty: Boolean,
    ) {
        launch(false) {
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            try {
                UserCurrentFetcher.refreshSync()?.let { applyUser(it) }
                // This runs after the user refresh, so when both succeed the wallet figures
                // replace the user figures. A failed wallet call is swallowed, which leaves the
                // user balances in place.
                runCatching { MineRepository.getWallet() }.getOrNull()?.let { applyWallet(it) }

                val config = MineRepository.getConfig()
                val accountData = MineRepository.getWithdrawalAccount()
                val accounts = mapBankAccounts(accountData, useYrwbFlow, showThirdParty)

                // CONTENT is set only when both the config and the account list have loaded.
                _uiState.update {
                    it.copy(
                        pageStatus = PageStatus.CONTENT,
                        minWithdrawAmount = config.min_withdraw_amount,
                        bankAccounts = accounts.first,
                        wechatAccounts = accounts.second,
                        alipayAccounts = accounts.third,
                    )
                }
            } catch (e: Exception) {
                XLog.e("WithdrawalViewModel", "load initial failed", e)
                _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        }
    }

    /**
     * Replaces only the three account lists; page status, balances and minimum amount are
     * untouched. Unlike the initial load, there is no local catch here.
     */
    fun reloadAccounts(useYrwbFlow: Boolean, showThirdParty: Boolean) {
        launch(false) {
            val accountData = MineRepository.getWithdrawalAccount()
            val accounts = mapBankAccounts(accountData, useYrwbFlow, showThirdParty)
            _uiState.update {
                it.copy(
                    bankAccounts = accounts.first,
                    wechatAccounts = accounts.second,
                    alipayAccounts = accounts.third,
                )
            }
        }
    }

    fun withdraw(
        amount: Double,
        cardId: Int,
        accountType: Int,
        payPassword: String,
    ) {
        launch {
            MineRepository.withdraw(
                amount,
                cardId,
                accountType,
                payPassword,
            )
            // Reached only after the repository call returns normally, so a thrown failure never
            // fires the success event.
            withdrawSuccess.value = Unit
        }
    }

    private fun applyUser(user: MineUseInfo) {
        _uiState.update {
            it.copy(
                cashWalletBalance = user.balance,
                policyWalletBalance = user.deposit_balance,
            )
        }
    }

    private fun applyWallet(wallet: FinanceWallet) {
        _uiState.update {
            it.copy(
                cashWalletBalance = wallet.account,
                policyWalletBalance = wallet.depositBalance,
            )
        }
    }

    /**
     * Every type-1 entry becomes a bank item with the shared name and icon. At most one type-4
     * (WeChat) and one type-3 (Alipay) entry are kept, and only when either flag is true. Example:
     * types [1, 1, 4, 4, 3] with both flags false give two bank items and two empty lists. With
     * either flag true they give two bank items, the first type-4 entry and the one type-3 entry.
     */
    private fun mapBankAccounts(
        data: WithdrawalAccount,
        useYrwbFlow: Boolean,
        showThirdParty: Boolean,
    ): Triple<List<WithdrawalAccountItem>, List<WithdrawalAccountItem>, List<WithdrawalAccountItem>> {
        val bankAccounts = ArrayList<WithdrawalAccountItem>()
        val wxPayAccounts = ArrayList<WithdrawalAccountItem>()
        val aliPayAccounts = ArrayList<WithdrawalAccountItem>()
        // An empty source list yields three empty lists.
        data.list.let { list ->
            if (list.isNotEmpty()) {
                list.filter { it.type == 1 }.forEach { obj ->
                    bankAccounts.add(WithdrawalAccountItem(
                        primaryAccountName(),
                        primaryAccountIcon(),
                        obj.id,
                        obj.card_number,
                    ))
                }
                if (useYrwbFlow || showThirdParty) {
                    list.firstOrNull { it.type == 4 }?.let { obj ->
                        wxPayAccounts.add(WithdrawalAccountItem(
                            BaseApp.inst().getString(R.string.withdrawal_label_wechat_pay),
                            R.drawable.ic_wechat_pay,
                            obj.id,
                            obj.card_number,
                        ))
                    }
                    list.firstOrNull { it.type == 3 }?.let { obj ->
                        aliPayAccounts.add(WithdrawalAccountItem(
                            BaseApp.inst().getString(R.string.withdrawal_label_alipay_pay),
                            R.drawable.ic_alipay,
                            obj.id,
                            obj.card_number,
                        ))
                    }
                }
            }
        }
        return Triple(bankAccounts, wxPayAccounts, aliPayAccounts)
    }

    private fun primaryAccountName(): String {
        return BaseApp.inst().getString(R.string.withdrawal_primary_account_name)
    }

    private fun primaryAccountIcon(): Int {
        // A boolean resource chooses the bank icon, so builds can differ in resources alone
        // without code changes.
        val usePlatformAccount = BaseApp.inst().resources
            .getBoolean(R.bool.config_withdraw_use_platform_account)
        return if (usePlatformAccount) {
            R.drawable.ic_ailux_withdrawal
        } else {
            R.drawable.ic_union_pay
        }
    }
}
