/*
 * Shows a wallet screen of balance cards, built only after the real-name verification gate passes
 * when that gate is enabled. The cards are filled first from the cached user and then from every
 * state the view model emits. A resource flag picks one of two modes. The standard mode shows four
 * balances plus ledger links. Asset-mapping mode retitles three cards, hides the pension card and
 * the detail links, and sends the current balance along when a card opens its detail page.
 * walletPageReady keeps onResume from syncing or refreshing until setupWalletPage has finished.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcWalletBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.XgfcWalletUiState
import com.telrotro.app.vm.XgfcWalletViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import java.math.BigDecimal
import java.math.RoundingMode

class XgfcWalletActivity : ShyBaseActivity<XgfcWalletViewModel, ActivityXgfcWalletBinding>() {

    /**
     * Set only at the end of setupWalletPage, so while verification is pending or was blocked,
     * onResume neither syncs nor refreshes.
     */
    private var walletPageReady = false

    /**
     * Read from resources once, on first use; titles, bindings and card click targets all branch
     * on this value.
     */
    private val useYrwbAssetMapping: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_yrwb_asset_mapping)
    }

    override fun onInitView(binding: ActivityXgfcWalletBinding) {
        // With the gate on, the page is built only from the guard's onVerified callback, and a
        // blocked result closes the activity without building it.
        if (RealNameVerificationGuard.isGateEnabled(this)) {
            RealNameVerificationGuard.ensureVerified(
                host = this,
                onVerified = { setupWalletPage(binding) },
                onBlocked = { finish() },
            )
        } else {
            setupWalletPage(binding)
        }
    }

    private fun setupWalletPage(binding: ActivityXgfcWalletBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_title)
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF),
        )
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF),
        )
        // Titles are switched before the first bind so the labels match the values written right
        // after.
        applyWalletMode()
        // Cached data fills the cards at once, before refresh produces a new state; a null cached
        // user leaves the layout's text as it is.
        bindWalletFromCache(UserCache.getInstance().user)

        binding.btnWithdraw.click { startActivity(Intent(this, WithdrawalActivity::class.java)) }
        binding.clBondCard.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, XgfcLedgerDetailActivity.TYPE_BOND))
        }
        binding.clSalaryCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_SALARY))
        }
        binding.clScoreCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_SCORE))
        }
        binding.clPensionCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_PENSION))
        }
        binding.clWalletDetail.click {
            startActivity(Intent(this, XgfcWalletDetailActivity::class.java))
        }
        binding.clBondDetail.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, XgfcLedgerDetailActivity.TYPE_BOND))
        }
        binding.clRedDetail.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, XgfcLedgerDetailActivity.TYPE_RED_PACKET))
        }
        // In asset-mapping mode the first three cards open the detail page with their balance instead
        if (useYrwbAssetMapping) {
            binding.clBondCard.click {
                startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_YRWB_CASH, cashBalance()))
            }
            binding.clSalaryCard.click {
                startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_YRWB_INVESTMENT, investmentBalance()))
            }
            binding.clScoreCard.click {
                startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_YRWB_POLICY, policyBalance()))
            }
        }
        // Set before the first refresh so that every later onResume also refreshes.
        walletPageReady = true
        viewModel.refresh()
    }

    override fun initObserve() {
        // Each emitted state overwrites whatever the cache bind wrote, using the same per-mode
        // card mapping.
        collectUiState(viewModel.uiState) { state ->
            bindWalletFromState(state)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!walletPageReady) return
        // Pulls the latest cached user into the view model before refreshing, for example after
        // returning from the withdrawal or detail screens.
        viewModel.syncUserFromCache()
        viewModel.refresh()
    }

    /**
     * The standard mode shows equity_balance on the bond card and balance on the salary card.
     * Asset-mapping mode puts balance, with the yuan suffix, on the first card and never touches
     * the pension text.
     */
    private fun bindWalletFromCache(user: MineUseInfo?) {
        user ?: return
        if (useYrwbAssetMapping) {
            binding.tvBondBalance.text = formatCashAmount(user.balance)
            binding.tvSalaryBalance.text = formatPlainAmount(user.equity_balance)
            binding.tvScore.text = formatPlainAmount(user.deposit_balance)
        } else {
            binding.tvBondBalance.text = formatAmount(user.equity_balance)
            binding.tvSalaryBalance.text = formatAmount(user.balance)
            binding.tvScore.text = formatScore(user.score)
            binding.tvPensionBalance.text = formatAmount(user.deposit_balance)
        }
    }

    private fun bindWalletFromState(state: XgfcWalletUiState) {
        if (useYrwbAssetMapping) {
            binding.tvBondBalance.text = formatCashAmount(state.cashBalance)
            binding.tvSalaryBalance.text = formatPlainAmount(state.investmentBalance)
            binding.tvScore.text = formatPlainAmount(state.policyBalance)
        } else {
            binding.tvBondBalance.text = formatAmount(state.bondBalance)
            binding.tvSalaryBalance.text = formatAmount(state.salaryBalance)
            binding.tvScore.text = formatScore(state.scoreBalance)
            binding.tvPensionBalance.text = formatAmount(state.pensionBalance)
        }
    }

    private fun applyWalletMode() {
        if (!useYrwbAssetMapping) return
        binding.tvBondTitle.text = getString(R.string.yrwb_wallet_cash_balance)
        binding.tvSalaryTitle.text = getString(R.string.yrwb_wallet_investment_subsidy)
        binding.tvScoreTitle.text = getString(R.string.yrwb_wallet_policy_fund)
        // INVISIBLE rather than GONE keeps the card's space in the layout, while the details block
        // is removed from layout entirely.
        binding.clPensionCard.visibility = View.INVISIBLE
        binding.layoutWalletDetails.visibility = View.GONE
    }

    private fun formatAmount(value: Double): String {
        // Rounds half-up to two places and then formats, so 3.125 becomes "¥ 3.13". The format
        // uses the default locale, so the decimal separator can differ by device.
        val formatted = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
        return "¥ %.2f".format(formatted)
    }

    private fun formatScore(value: Double): String {
        // Truncates toward zero with no rounding, so 99.9 shows "99" and -1.7 shows "-1".
        return BigDecimal(value).setScale(0, RoundingMode.DOWN).toInt().toString()
    }

    private fun formatCashAmount(value: Double): String {
        val formatted = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
        // Uses the same rounding as formatAmount plus a yuan suffix, so 3.125 becomes "¥ 3.13 元".
        return "¥ %.2f 元".format(formatted)
    }

    private fun formatPlainAmount(value: Double): String {
        return BigDecimal(value).setScale(0, RoundingMode.DOWN).toInt().toString()
    }

    /**
     * A state value of zero or less counts as not loaded, so the cached balance is used and then
     * 0.0. For example, state 0.0 with cached 50.0 passes 50.0 to the detail page.
     */
    private fun cashBalance(): Double =
        viewModel.uiState.value.cashBalance.takeIf { it > 0 }
            ?: UserCache.getInstance().user?.balance
            ?: 0.0

    /**
     * Same fallback order, using the cached equity_balance.
     */
    private fun investmentBalance(): Double =
        viewModel.uiState.value.investmentBalance.takeIf { it > 0 }
            ?: UserCache.getInstance().user?.equity_balance
            ?: 0.0

    /**
     * Same fallback order, using the cached deposit_balance.
     */
    private fun policyBalance(): Double =
        viewModel.uiState.value.policyBalance.takeIf { it > 0 }
            ?: UserCache.getInstance().user?.deposit_balance
            ?: 0.0

}
