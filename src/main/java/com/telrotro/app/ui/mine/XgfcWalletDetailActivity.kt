/*
 * Shows one wallet tab's records as a paged list, in one of two display modes chosen by a boolean
 * resource. initView sets up the page for that mode, wires the list and tab clicks, then selects
 * the starting tab taken from the launch intent. Selecting a tab clears page tracking and calls
 * page.refresh; the refresh handler asks the view model for the current tab's query at the
 * requested page index. initObserve takes each UI state, drops it if it belongs to another query,
 * and lets evaluateWalletRecordPageApply decide from lastAppliedQuery and lastAppliedRecordsPage
 * whether to append it. Row text, labels and default titles all depend on the mode and currentTab.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.resolveInitialXgfcWalletTab
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr
import kotlin.math.abs

class XgfcWalletDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityXgfcWalletDetailBinding>() {

    /**
     * Changed only by selectTab; it decides the records query, the row labels and the fallback
     * titles.
     */
    private var currentTab: XgfcWalletRecordTab = XgfcWalletRecordTab.SALARY
    /**
     * Read once, so the mode stays fixed for the activity's life: it picks the row layout, the
     * header and the label rules.
     */
    private val useYrwbAssetMapping by lazy { resources.getBoolean(R.bool.feature_wallet_yrwb_asset_mapping) }
    /**
     * Together with lastAppliedRecordsPage, this records what has already been appended. Both are
     * cleared on a tab change and on a refresh at index 1 or below.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    override fun ActivityXgfcWalletDetailBinding.initView() {
        // setupRecordList must run before selectTab, because selectTab calls page.refresh and that
        // only loads data once the onRefresh handler is registered.
        applyPageMode()
        setupRecordList(this)

        tvTabSalary.click { selectTab(XgfcWalletRecordTab.SALARY) }
        tvTabPension.click { selectTab(XgfcWalletRecordTab.PENSION) }
        tvTabScore.click { selectTab(XgfcWalletRecordTab.SCORE) }
        // If the extra is absent, TAB_SALARY is used; the mode flag also feeds into which tab is
        // resolved.
        selectTab(resolveInitialXgfcWalletTab(intent.getIntExtra(EXTRA_TAB, TAB_SALARY), useYrwbAssetMapping))
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) {
                return@collectUiState
            }
            val records = state.records ?: return@collectUiState
            // Skips pages that were already applied for the current query
            val decision = evaluateWalletRecordPageApply(
                state,
                currentRecordQuery(),
                lastAppliedQuery,
                lastAppliedRecordsPage,
            )
            // finishRefresh still runs, so the refresh indicator stops even when the page is not
            // appended.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // The has-more check gets the page number just stored and a page size of 10.
            binding.page.addData(records.list) {
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun currentRecordQuery(): WalletRecordQuery {
        return walletRecordQueryForXgfcTab(currentTab)
    }

    private fun setupRecordList(binding: ActivityXgfcWalletDetailBinding) {
        binding.page.onEmpty {
            // Puts the no-records text on the empty view's tvContent.
            findViewById<TextView>(R.id.tvContent).text = getString(R.string.wallet_no_records)
        }
        val rvRecord = binding.rvRecord
        rvRecord.setup {
            // Chosen once at setup; this works only because the mode flag never changes.
            val layoutRes = if (useYrwbAssetMapping) R.layout.item_yrwb_wallet_record else R.layout.item_xgfc_wallet_detail
            addType<WalletItem>(layoutRes)
            onBind {
                val model = getModel<WalletItem>()
                if (useYrwbAssetMapping) {
                    val itemBinding = getBinding<ItemYrwbWalletRecordBinding>()
                    itemBinding.tvTitle.text = recordTitle(model)
                    itemBinding.tvAmountLabel.text = yrwbAmountLabel(model)
                    itemBinding.tvAmountValue.text = formatYrwbAmount(model)
                    itemBinding.tvTimeLabel.text = yrwbTimeLabel(model)
                    // A non-blank server-formatted time is preferred; otherwise created_at is
                    // formatted.
                    itemBinding.tvTime.text = if (model.created_at_str.isBlank()) model.created_at.toTimeStr() else model.created_at_str
                } else {
                    val itemBinding = getBinding<ItemXgfcWalletDetailBinding>()
                    // The fallback order is remark, then type_name, then the tab default; unlike
                    // recordTitle, it does not try direction_name.
                    itemBinding.tvTitle.text = model.remark.ifBlank { model.type_name.ifBlank { defaultRecordTitle(currentTab) } }
                    itemBinding.tvAmountLabel.text = getString(
                        if (currentTab == XgfcWalletRecordTab.SCORE) {
                            R.string.wallet_record_quantity_label
                        } else {
                            R.string.wallet_record_amount_label
                        }
                    )
                    itemBinding.tvAmountValue.text = formatAmountValue(model, currentTab == XgfcWalletRecordTab.SCORE)
                    itemBinding.tvTime.text = if (model.created_at_str.isBlank()) model.created_at.toTimeStr() else model.created_at_str
                    // Every row in this mode shows the same done status, whatever the record.
                    itemBinding.tvStatus.text = getString(R.string.wallet_record_status_done)
                }
            }
        }
        binding.page.onRefresh {
            // A fresh load starts page tracking over
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    private fun selectTab(tab: XgfcWalletRecordTab) {
        currentTab = tab
        if (useYrwbAssetMapping) {
            bindYrwbHeader(tab)
        } else {
            setTabStyle(binding.tvTabSalary, tab == XgfcWalletRecordTab.SALARY)
            setTabStyle(binding.tvTabPension, tab == XgfcWalletRecordTab.PENSION)
            setTabStyle(binding.tvTabScore, tab == XgfcWalletRecordTab.SCORE)
        }
        // The reset happens before the refresh, so the new tab's first page is not judged as
        // already applied.
        lastAppliedQuery = null
        lastAppliedRecordsPage = 0
        binding.page.refresh()
    }

    private fun formatAmountValue(item: WalletItem, isScore: Boolean): String {
        // Scores show whole numbers with no unit. Money shows two decimals when fractional, plus
        // the yuan unit.
        return if (isScore) formatSignedAmount(item, withDecimals = false, suffix = "")
        else formatSignedAmount(item, withDecimals = true, suffix = getString(R.string.currency_yuan_unit))
    }

    private fun formatSignedAmount(item: WalletItem, withDecimals: Boolean, suffix: String): String {
        // A non-blank amount_str is used as given, with no sign added. Otherwise the sign comes
        // from amount. For example, with decimals, -12.5 gives "-12.50" and 30.0 gives "+30".
        // Without decimals, 7.8 gives "+7", because toInt truncates.
        val raw = item.amount_str.ifBlank {
            val value = abs(item.amount)
            val text = if (withDecimals && value % 1.0 != 0.0) "%.2f".format(value) else value.toInt().toString()
            val sign = if (item.amount >= 0) "+" else "-"
            sign + text
        }
        // The trailing ".00" is also stripped from amount_str, so "+20.00" becomes "+20" before
        // the suffix is added.
        return raw.removeSuffix(".00") + suffix
    }

    private fun formatYrwbAmount(item: WalletItem): String {
        // In this mode there are always two decimals, no unit and no ".00" stripping, so 30.0
        // gives "+30.00".
        return item.amount_str.ifBlank {
            val sign = if (item.amount >= 0) "+" else "-"
            "$sign${"%.2f".format(abs(item.amount))}"
        }
    }

    private fun recordTitle(item: WalletItem): String {
        // The fallback order is remark, then type_name, then direction_name, then the tab default.
        return item.remark.ifBlank {
            item.type_name.ifBlank { item.direction_name.ifBlank { defaultRecordTitle(currentTab) } }
        }
    }

    private fun yrwbAmountLabel(item: WalletItem): String {
        // The investment tab overrides classification of each record. The withdraw check comes
        // before the recharge check, so a negative record whose title matches the recharge keyword
        // is still labelled as withdraw.
        return when {
            currentTab == XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_amount)
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_amount)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_amount)
            else -> getString(R.string.yrwb_wallet_reward_amount)
        }
    }

    private fun yrwbTimeLabel(item: WalletItem): String {
        return when {
            currentTab == XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_time)
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_time)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_time)
            else -> getString(R.string.yrwb_wallet_reward_time)
        }
    }

    private fun isWithdrawRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        // A negative amount counts as withdraw even when the title has no keyword.
        return item.amount < 0 || title.contains("提现")
    }

    private fun isRechargeRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        return title.contains("充值")
    }

    private fun defaultRecordTitle(tab: XgfcWalletRecordTab): String {
        // Exhaustive over every tab. The first three return fixed literals, and the YRWB tabs
        // reuse amount-label strings.
        return when (tab) {
            XgfcWalletRecordTab.SALARY -> "工资发放"
            XgfcWalletRecordTab.PENSION -> "养老金贴发放"
            XgfcWalletRecordTab.SCORE -> "积分奖励"
            XgfcWalletRecordTab.YRWB_CASH -> getString(R.string.yrwb_wallet_recharge_amount)
            XgfcWalletRecordTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_reward_amount)
            XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_amount)
        }
    }

    private fun applyPageMode() {
        // In this mode the tab strip is hidden and the header and record title are shown instead.
        if (useYrwbAssetMapping) {
            binding.root.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
            binding.topGradient.isGone = true
            binding.tabContainer.isGone = true
            binding.yrwbWalletHeader.isVisible = true
            binding.tvYrwbWalletRecordTitle.isVisible = true
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this, R.color.wallet_detail_title))
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(ContextCompat.getColor(this, R.color.wallet_detail_title))
            // The record container's top is re-anchored below the record title with a 10-pixel
            // margin, since the tab strip it may have sat under is gone.
            ConstraintSet().apply {
                clone(binding.root)
                connect(
                    binding.recordContainer.id,
                    ConstraintSet.TOP,
                    binding.tvYrwbWalletRecordTitle.id,
                    ConstraintSet.BOTTOM,
                    10
                )
                applyTo(binding.root)
            }
        } else {
            // The non-YRWB title is set once here; in YRWB mode, bindYrwbHeader sets it for each
            // tab instead.
            binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_detail_title)
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF))
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF))
        }
    }

    private fun bindYrwbHeader(tab: XgfcWalletRecordTab) {
        binding.immersiveTitle.tvTitleBarTitle.text = tab.title
        binding.tvYrwbWalletHeaderTitle.text = when (tab) {
            XgfcWalletRecordTab.YRWB_CASH -> getString(R.string.yrwb_wallet_fund_title)
            XgfcWalletRecordTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_policy_fund)
            // For the investment tab, a fixed literal is appended after the subsidy string.
            XgfcWalletRecordTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_investment_subsidy) + "余额:"
            else -> tab.title
        }
        binding.yrwbWalletHeader.setBackgroundResource(
            if (tab == XgfcWalletRecordTab.YRWB_INVESTMENT) {
                R.drawable.bg_yrwb_wallet_header_orange
            } else {
                R.drawable.bg_yrwb_wallet_header_red
            }
        )
        binding.tvYrwbWalletRecordTitle.text = getString(
            if (tab == XgfcWalletRecordTab.YRWB_INVESTMENT) {
                R.string.yrwb_wallet_subsidy_record_title
            } else {
                R.string.yrwb_wallet_fund_record_title
            }
        )
        // Defaults to 0.0 when the activity was started through the overload that does not pass a
        // balance.
        val balance = intent.getDoubleExtra(EXTRA_BALANCE, 0.0)
        binding.tvYrwbWalletHeaderBalance.text = formatHeaderBalance(balance)
    }

    private fun formatHeaderBalance(value: Double): String {
        // Whole values drop the decimals and others keep two. For example, 1200.0 gives "1200" and
        // 12.5 gives "12.50".
        return if (value % 1.0 == 0.0) value.toInt().toString() else "%.2f".format(value)
    }

    private fun setTabStyle(view: TextView, selected: Boolean) {
        // Both the background and the text colour switch between the selected and normal styles.
        view.background = ContextCompat.getDrawable(this, if (selected) R.drawable.bg_wallet_tab_selected else R.drawable.bg_wallet_tab_normal)
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) io.openim.android.ouicore.R.color.color_E60012 else io.openim.android.ouicore.R.color.color_666666
            )
        )
    }

    companion object {
        private const val EXTRA_TAB = "wallet_tab"
        private const val EXTRA_BALANCE = "wallet_balance"
        /**
         * Passed to walletRecordHasMore to decide whether another page may exist.
         */
        private const val RECORD_PAGE_SIZE = 10
        /**
         * These codes travel in EXTRA_TAB and are turned into a tab by
         * resolveInitialXgfcWalletTab.
         */
        const val TAB_SALARY = 1
        const val TAB_PENSION = 2
        const val TAB_SCORE = 3
        const val TAB_YRWB_CASH = 4
        const val TAB_YRWB_POLICY = 5
        const val TAB_YRWB_INVESTMENT = 6

        fun intent(context: Context, tab: Int): Intent {
            return Intent(context, XgfcWalletDetailActivity::class.java)
                .putExtra(EXTRA_TAB, tab)
        }

        /**
         * Adds the balance extra, which only bindYrwbHeader reads.
         */
        fun intent(context: Context, tab: Int, balance: Double): Intent {
            return intent(context, tab).putExtra(EXTRA_BALANCE, balance)
        }
    }
}
