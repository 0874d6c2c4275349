/*
 * Shows the user's withdrawal records for a chosen date range as a paged list, with a total amount
 * above it. Picking dates rewrites the start and end strings and refreshes the page. Each refresh
 * or load-more asks the view model for that range and page index. The observer applies incoming UI
 * state only when it matches the current range and evaluateWalletRecordPageApply approves it. It
 * then records the query and page it applied, which later decide whether another page exists.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalRecordBinding
import com.telrotro.app.databinding.ItemDepositRecordBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordQueryForWithdrawalRecord
import com.telrotro.app.vm.withdrawalRecordHasMore
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WithdrawalRecordItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.DatePickerHelper
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 提现记录。 */
class WithdrawalRecordActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWithdrawalRecordBinding>() {

    companion object {
        /**
         * Used here only to decide whether more records exist; it is not passed to loadRecords, so
         * it must match the page size the server uses.
         */
        private const val RECORD_PAGE_SIZE = 10
    }

    /**
     * Together with lastAppliedRecordsPage, this remembers what the list last showed, so a
     * repeated or stale state is not appended twice; null and 0 mean nothing has been applied
     * since the last first-page refresh.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage: Int = 0

    /**
     * Produces the yyyy-MM-dd strings that go both into the query and into tvDate.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // 默认起始时间：一个月前
    private var startDateStr = ""
    // 默认截止时间：今天
    private var endDateStr = ""

    override fun ActivityWithdrawalRecordBinding.initView() {
        // 1. 设置标题栏
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_records_title)

        // 2. 初始化日期选择器
        initDateLogic(this)

        // 3. 初始化列表
        initRecyclerView(this)
    }

    /**
     * 日期逻辑：默认一个月，限制选择三个月内
     */
    private fun initDateLogic(binding: ActivityWithdrawalRecordBinding) {
        // The default range is 30 days back from today, not one calendar month.
        val cal = Calendar.getInstance()

        // 设置默认结束日期为今日
        endDateStr = sdf.format(cal.time)
        // 设置默认开始日期为一个月前
        cal.add(Calendar.DATE, -30)
        startDateStr = sdf.format(cal.time)

        updateDateText(binding)

        // 获取三个月前的日历
        val minCal = Calendar.getInstance().apply { add(Calendar.MONTH, -3) }
        // This is computed once when the view is set up, while the upper bound is a fresh Date on
        // each click.
        val minDate = minCal.time

        binding.tvDate.click {
            // 调用 Helper：传入最小限制日期和当前最大日期
            DatePickerHelper.showRange(
                context = this@WithdrawalRecordActivity,
                min = minDate,
                max = Date()
            ) { start, end ->
                startDateStr = sdf.format(start)
                endDateStr = sdf.format(end)
                updateDateText(binding)
                // The refresh reruns onRefresh from the first page, so the applied-state reset
                // below runs for the new range.
                binding.page.refresh() // 选择后刷新列表
            }
        }
    }

    private fun updateDateText(binding: ActivityWithdrawalRecordBinding) {
        binding.tvDate.text = "$startDateStr~$endDateStr"
    }

    /**
     * 初始化列表逻辑
     */
    private fun initRecyclerView(binding: ActivityWithdrawalRecordBinding) {
        // The empty layout's tvContent is replaced with the withdrawal-specific message whenever a
        // load yields no rows.
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text =
                getString(R.string.wallet_no_withdrawal_records)
        }

        binding.rvMoney.setup {
            // 关联 item_deposit_record.xml 布局
            addType<WithdrawalRecordItem>(R.layout.item_deposit_record)

            onBind {
                // The binding and model belong to the row being bound; rows are recycled, so every
                // field set here overwrites the previous record's values.
                val itemBinding = getBinding<ItemDepositRecordBinding>()
                val model = getModel<WithdrawalRecordItem>()

                // 提现金额
                itemBinding.tvMoney.text = String.format(Locale.getDefault(), "%.2f", model.Amount)

                // 提现时间 (createdAt)
                itemBinding.tvTime.text = model.CreatedAt.toTimeStr()

                // 提现状态
                // A reused row may still be red from a rejected record: the layout's colour first
                itemBinding.tvState.setTextColor(
                    ContextCompat.getColor(this@WithdrawalRecordActivity, io.openim.android.ouicore.R.color.color_333333)
                )
                // Status codes 1 to 5 map to pending, success, rejected, pending payout and
                // third-party rejected.
                when (model.Status) {
                    1 -> {
                        itemBinding.tvState.text = getString(R.string.withdrawal_state_pending)
                    }
                    2 -> {
                        itemBinding.tvState.text = getString(R.string.withdrawal_state_success)
                    }
                    3 -> {
                        itemBinding.tvState.text = getString(R.string.withdrawal_state_rejected)
                        // Only the rejected state sets a red text colour.
                        itemBinding.tvState.setTextColor(
                            ContextCompat.getColor(
                                this@WithdrawalRecordActivity,
                                io.openim.android.ouicore.R.color.color_E60012
                            )
                        )
                    }
                    4 -> {
                        itemBinding.tvState.text = getString(R.string.withdrawal_state_pending_payout)
                    }
                    5 -> {
                        itemBinding.tvState.text = getString(R.string.withdrawal_state_third_rejected)
                    }
                }
            }
        }

        binding.page.onRefresh {
            // An index of 1 or less is a first-page load, so earlier applied state is cleared and
            // the first page is not treated as a duplicate.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            // The query is rebuilt from the current date strings, so it matches what
            // currentRecordQuery returns when the state arrives.
            viewModel.loadRecords(
                query = walletRecordQueryForWithdrawalRecord(startDateStr, endDateStr),
                page = index,
            )
        }.refresh() // 初始进入拉取数据
    }

    private fun currentRecordQuery(): WalletRecordQuery {
        return walletRecordQueryForWithdrawalRecord(startDateStr, endDateStr)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            // A state without withdrawal records carries nothing for this list and is ignored.
            val withdrawalPage = state.withdrawalRecords ?: return@collectUiState
            val applyDecision = evaluateWalletRecordPageApply(
                state = state,
                currentQuery = currentRecordQuery(),
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedPage = lastAppliedRecordsPage,
            )

            // Even when the page is rejected, the refresh or load indicator is finished so it does
            // not keep spinning.
            if (!applyDecision.shouldApply) {
                // 不应用本次数据时也要结束刷新状态
                binding.page.finishRefresh()
                return@collectUiState
            }
            // These are stored before addData, because the has-more callback reads
            // lastAppliedRecordsPage.
            lastAppliedQuery = applyDecision.nextAppliedQuery
            lastAppliedRecordsPage = applyDecision.nextAppliedPage

            // 1. 设置总计金额
            binding.tvBalance.text = withdrawalPage.total_withdraw.toPlainString()

            // 2. 设置列表数据
            binding.page.addData(withdrawalPage.list) {
                // Whether a next page exists is decided from the applied page and RECORD_PAGE_SIZE
                // of 10.
                withdrawalRecordHasMore(
                    withdrawalPage,
                    page = lastAppliedRecordsPage,
                    pageSize = RECORD_PAGE_SIZE,
                )
            }
        }
    }
}
