/*
 * Shows the wallet screen: the cash and pension balances plus a list of wallet records, all driven
 * by GxtWalletViewModel's uiState. When the real-name gate is on, the page is built only after
 * RealNameVerificationGuard confirms verification, and the activity finishes otherwise. Setup
 * fills the balances from UserCache first, then asks the view model to refresh, and the collected
 * state overwrites them. The pension and withdraw entries check verification before navigating:
 * first the cached user flag, then the server record. Records are formatted in the list binder,
 * with labels chosen by matching keywords in the record title.
 */
package com.telrotro.app.ui.mine

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityGxtWalletBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.GxtWalletViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.toTimeStr
import io.openim.android.ouicore.utils.XLog
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GxtWalletActivity : ShyBaseActivity<GxtWalletViewModel, ActivityGxtWalletBinding>() {
    /**
     * Stays false until setupWalletPage has run, so onResume does not sync or refresh while the
     * verification gate is pending or was refused.
     */
    private var walletPageReady = false

    override fun ActivityGxtWalletBinding.initView() {
        // With the gate on, setup is deferred to the success callback and the failure callback
        // closes the screen, so no wallet data appears for unverified users.
        if (RealNameVerificationGuard.isGateEnabled(this@GxtWalletActivity)) {
            RealNameVerificationGuard.ensureVerified(
                this@GxtWalletActivity,
                { setupWalletPage(this) },
                { finish() }
            )
        } else {
            setupWalletPage(this)
        }
    }

    private fun setupWalletPage(binding: ActivityGxtWalletBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(getString(R.string.xgfc_wallet_title))
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
        )
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
        )
        // Cached balances are bound before the list is configured, so the numbers show at once;
        // viewModel.refresh() runs only after the click handlers and the ready flag are set.
        setupWithdrawRecordEntry(binding)
        bindWalletFromCache(binding)
        setupRecordList()

        binding.cardPensionWallet.click { openPensionWallet() }
        binding.btnWithdraw.click { openWithdraw() }
        walletPageReady = true
        viewModel.refresh()
    }

    /** 先用本地缓存的用户余额填充 */
    private fun bindWalletFromCache(binding: ActivityGxtWalletBinding) {
        UserCache.instance.user?.let { user ->
            binding.tvBalance.text = formatCashWalletAmount(user.balance)
            binding.tvPensionBalance.text = formatPensionAmount(user.deposit_balance)
        }
    }

    /** 标题栏「提现记录」入口（白色文字），点击进入提现记录页 */
    private fun setupWithdrawRecordEntry(binding: ActivityGxtWalletBinding) {
        binding.immersiveTitle.submit2.apply {
            visibility = View.VISIBLE
            text = getString(R.string.withdrawal_records_title)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            setTextColor(
                ContextCompat.getColor(this@GxtWalletActivity, io.openim.android.ouicore.R.color.color_FFFFFF)
            )
            shapeDrawableBuilder.clearBackground()
            click { startPage(WithdrawalRecordActivity::class.java) }
        }
    }

    override fun initObserve() {
        // Each emitted state rewrites both balances, replacing whatever bindWalletFromCache put
        // there.
        collectUiState(viewModel.uiState) { state ->
            binding.tvBalance.text = formatCashWalletAmount(state.cashBalance)
            binding.tvPensionBalance.text = formatPensionAmount(state.pensionBalance)
            PageStatusViews.bind(
                state.pageStatus,
                listOf(binding.rvRecord),
                binding.tvEmpty
            )
            // Models are replaced only for CONTENT or EMPTY, so other statuses leave the
            // previously shown records in the adapter.
            if (state.pageStatus == PageStatus.CONTENT || state.pageStatus == PageStatus.EMPTY) {
                binding.rvRecord.bindingAdapter.setModels(state.records)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Once the page is ready, each resume pulls the user from cache into the view model and
        // reloads, so the balances reflect changes made on pages opened from here.
        if (!walletPageReady) return
        viewModel.syncUserFromCache()
        viewModel.refresh()
    }

    private fun bindWallet(user: MineUseInfo?) {
        if (user == null) return
        binding.tvBalance.text = formatCashWalletAmount(user.balance)
        binding.tvPensionBalance.text = formatPensionAmount(user.deposit_balance)
    }

    private fun bindWallet(wallet: FinanceWallet?) {
        if (wallet == null) return
        binding.tvBalance.text = formatCashWalletAmount(wallet.account)
        binding.tvPensionBalance.text = formatPensionAmount(wallet.depositBalance)
    }

    private fun openPensionWallet() {
        // The cached is_verify flag is a fast path; when it is not 1, the server record decides,
        // and status 1 opens the pension page.
        lifecycleScope.launch {
            if (isUserVerified()) {
                startPage(GxtPensionDetailActivity::class.java)
                return@launch
            }
            val verification = loadVerification()
            if (verification != null && verification.status == 1) {
                startPage(GxtPensionDetailActivity::class.java)
            } else {
                // A failed lookup makes loadVerification return null, which also lands here and
                // shows the tip dialog.
                showPensionVerifyDialog()
            }
        }
    }

    private fun openWithdraw() {
        lifecycleScope.launch {
            if (isUserVerified()) {
                startPage(WithdrawalActivity::class.java)
                return@launch
            }
            val verification = loadVerification()
            if (verification != null && verification.status == 1) {
                startPage(WithdrawalActivity::class.java)
            } else {
                // The verification may be null here, either because the lookup failed or because
                // none exists; it is passed on as is.
                RealNameVerificationGuard.navigateToVerification(this@GxtWalletActivity, verification)
            }
        }
    }

    private suspend fun CoroutineScope.loadVerification(): Verification? {
        // Any exception from the repository is logged and turned into null, so callers treat a
        // network failure the same as "not verified".
        return try {
            MineRepository.verificationGet().verification
        } catch (e: Exception) {
            XLog.e("GxtWalletActivity", "load verification failed", e)
            null
        }
    }

    private fun isUserVerified(): Boolean {
        return UserCache.instance.user?.is_verify == 1
    }

    private fun showPensionVerifyDialog() {
        // The dialog is shown at once, and its second tip line is filled in later when the config
        // coroutine completes.
        val dialog = showSimpleDialog(R.layout.dialog_gxt_pension_verify_tip, allowOverflow = true)
        dialog.setCancelable(true)
        lifecycleScope.launch {
            dialog.findViewById<TextView>(R.id.tvTipLine2)?.text = resolveVerificationRewardText()
        }
        dialog.findViewById<TextView>(R.id.tvGoVerify)?.setOnClickListener {
            dialog.dismiss()
            lifecycleScope.launch {
                val verification = loadVerification()
                RealNameVerificationGuard.navigateToVerification(this@GxtWalletActivity, verification)
            }
        }
        dialog.findViewById<TextView>(R.id.tvLater)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /** 读取后台配置的实名认证奖励文案，未配置时使用默认提示 */
    private suspend fun resolveVerificationRewardText(): String {
        // A failing config load gives null, and orEmpty turns it into "", which selects the
        // default tip.
        val configured = runCatching {
            (application as ShyApplication).awaitAppConfig().verification_reward.trim()
        }.getOrNull().orEmpty()
        return when {
            configured.isEmpty() -> getString(R.string.gxt_pension_verify_tip_line2)
            // Configured text that already reads as a full phrase (containing 元 or 养老) is used
            // verbatim; anything else, such as "5", is inserted into the reward format string.
            configured.contains("元") || configured.contains("养老") -> configured
            else -> getString(R.string.gxt_pension_verify_reward_fmt, configured)
        }
    }

    private fun setupRecordList() {
        binding.rvRecord.linear().setup {
            addType<WalletItem>(R.layout.item_yrwb_wallet_record)
            onBind {
                val item = getModel<WalletItem>()
                val recordBinding = getBinding<ItemYrwbWalletRecordBinding>()
                recordBinding.tvTitle.text = recordTitle(item)
                recordBinding.tvAmountLabel.text = recordAmountLabel(item)
                recordBinding.tvAmountValue.text = formatRecordAmount(item)
                recordBinding.tvTimeLabel.text = recordTimeLabel(item)
                // The server's preformatted time is preferred, and the raw created_at is formatted
                // only when that string is blank.
                recordBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
            }
        }
    }

    private fun showSimpleDialog(layoutRes: Int, allowOverflow: Boolean = false): Dialog {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(layoutRes)
        if (allowOverflow) {
            (dialog.window?.decorView as? ViewGroup)?.clipChildren = false
        }
        // The width is 90% of the screen, so on a 1080 px wide display the dialog is 972 px wide.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
        return dialog
    }

    private fun recordTitle(item: WalletItem): String {
        // The fallback order is remark, then type_name, then direction_name, then a generic label;
        // each step is taken only when the one before is blank.
        return item.remark.ifBlank { item.type_name.ifBlank { item.direction_name.ifBlank { getString(R.string.wallet_record_change_amount_label) } } }
    }

    private fun recordAmountLabel(item: WalletItem): String {
        return when {
            // Withdraw is tested before recharge, so a negative amount whose title contains 充值
            // still gets the withdraw labels.
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_amount)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_amount)
            else -> getString(R.string.yrwb_wallet_reward_amount)
        }
    }

    private fun recordTimeLabel(item: WalletItem): String {
        return when {
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_time)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_time)
            else -> getString(R.string.yrwb_wallet_reward_time)
        }
    }

    private fun isWithdrawRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        // Either a negative amount or 提现 in the resolved title marks a withdrawal, so a record can
        // qualify by sign alone.
        return item.amount < 0 || title.contains("提现")
    }

    private fun isRechargeRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        return title.contains("充值")
    }

    private fun formatRecordAmount(item: WalletItem): String {
        // The server's amount_str wins when it is not blank; otherwise the sign is built by hand,
        // so -3.5 gives "-3.50" and 0 gives "+0.00".
        return item.amount_str.ifBlank {
            val sign = if (item.amount >= 0) "+" else "-"
            "$sign${"%.2f".format(kotlin.math.abs(item.amount))}"
        }
    }

    private fun formatCashWalletAmount(value: Double): String {
        // BigDecimal(value) keeps the exact binary value before HALF_UP rounding, so 0.125 becomes
        // 0.13 while 2.675, stored as 2.67499…, becomes 2.67.
        val normalized = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
        return "%.2f".format(normalized)
    }

    private fun formatPensionAmount(value: Double): String {
        val normalized = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
        // This matches the cash formatter but appends 元, so 12.5 is shown as "12.50元".
        return "%.2f元".format(normalized)
    }
}
