/*
 * Shows a paged, filterable list of wallet records. Chip lists pick a record type and a date
 * range, and a tap stores the choice in fields and refreshes the page layout. Its onRefresh builds
 * a query from those fields and asks the view model for the current page. Results come back
 * through collectUiState: record types are bound once and start the first load, and each records
 * payload is appended only when evaluateWalletRecordPageApply approves it against the last applied
 * query and page.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalWalletBinding
import com.telrotro.app.databinding.ItemMineFinanceRecordBinding
import com.telrotro.app.databinding.ItemProfitTypeBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForWithdrawalWallet
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.RecordApiInfo
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.dateFilter
import com.telrotro.shybase.utils.toTimeStr

/** 提现钱包流水明细 */
class WithdrawalWalletActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWithdrawalWalletBinding>() {

    companion object {
        /**
         * Passed to walletRecordHasMore to decide whether another page follows.
         */
        private const val RECORD_PAGE_SIZE = 10
    }

    /**
     * Id of the selected type chip; stays 0 until a type chip is tapped.
     */
    private var type = 0
    /**
     * Defaults come from the first dateFilter entry, which matches datePos 0 being marked at
     * start.
     */
    private var dateStart: String = dateFilter()[0].dateStart
    private var dateEnd: String = dateFilter()[0].dateEnd
    /**
     * Positions of the selected chips; onBind disables the chip at this position to mark it as
     * chosen.
     */
    private var typePos = 0
    private var datePos = 0
    /**
     * Makes the types binding and the first refresh happen only once; any later state that still
     * carries recordTypes is ignored here.
     */
    private var typesBound = false

    /**
     * Query and page of the last records that were shown. evaluateWalletRecordPageApply compares
     * them with each incoming payload, and a first-page refresh clears them.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    override fun ActivityWithdrawalWalletBinding.initView() {

        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawable_wallet_ledger_title)

        rvType.linear(RecyclerView.HORIZONTAL).setup {
            addType<RecordApiInfo>(R.layout.item_profit_type)
            onBind {
                getBinding<ItemProfitTypeBinding>().tvItem.text = getModel<RecordApiInfo>().name
                // Only the selected chip is disabled; all the others stay enabled and tappable.
                getBinding<ItemProfitTypeBinding>().tvItem.isEnabled = (typePos != layoutPosition)
            }
            onClick(R.id.tvItem) {
                typePos = layoutPosition
                type = getModel<RecordApiInfo>().id
                // Reloads the records with the new type through onRefresh.
                this@initView.page.refresh()
                // Rebinds every chip, so the old selection is enabled again and the new one is
                // disabled.
                notifyDataSetChanged()
            }
        }

        rvDate.divider {
            setDivider(20)
            includeVisible = true
            orientation = DividerOrientation.GRID
        }.setup {
            addType<RecordApiInfo>(R.layout.item_profit_date)
            onBind {
                getBinding<ItemProfitTypeBinding>().tvItem.text = getModel<RecordApiInfo>().name
                getBinding<ItemProfitTypeBinding>().tvItem.isEnabled = (datePos != layoutPosition)
            }
            onClick(R.id.tvItem) {
                datePos = layoutPosition
                dateStart = getModel<RecordApiInfo>().dateStart
                dateEnd = getModel<RecordApiInfo>().dateEnd
                this@initView.page.refresh()
                notifyDataSetChanged()
            }
        }.models = dateFilter()

        rvRecord.setup {
            addType<WalletItem>(R.layout.item_mine_finance_record)
            onBind {
                val b = getBinding<ItemMineFinanceRecordBinding>()
                val item = getModel<WalletItem>()
                // Positive amounts are green and zero or negative amounts are red. A non-blank
                // amount_str wins; otherwise 5 shows "+5" and -5 shows "-5".
                if (item.amount > 0) {
                    b.tvMoney.text = item.amount_str.ifBlank { "+${item.amount}" }
                    b.tvMoney.setTextColor(
                        ContextCompat.getColor(
                            this@WithdrawalWalletActivity,
                            io.openim.android.ouicore.R.color.color_16B743
                        )
                    )
                } else {
                    b.tvMoney.text = item.amount_str.ifBlank { item.amount.toString() }
                    b.tvMoney.setTextColor(
                        ContextCompat.getColor(
                            this@WithdrawalWalletActivity,
                            io.openim.android.ouicore.R.color.color_E60012
                        )
                    )
                }
                b.tvNo.text = item.remark
                // Prefers created_at_str and falls back to formatting created_at with toTimeStr.
                b.tvTime.text = getString(
                    R.string.wallet_record_time_prefix,
                    item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                )
                b.tvType.text = item.type_name
            }
        }
        // The first records load waits until types arrive in initObserve.
        viewModel.loadTypes()
        page.onEmpty { findViewById<TextView>(R.id.tvContent).setText(getString(R.string.wallet_no_records)) }
        page.onRefresh {
            // A first-page load starts a fresh query, so forget what was already rendered
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            // Read from the fields at refresh time, so the latest chip choices are used.
            val query = walletRecordQueryForWithdrawalWallet(
                type = type,
                startDate = dateStart,
                endDate = dateEnd
            )
            viewModel.loadRecords(query, index)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            state.recordTypes?.let { types ->
                if (!typesBound) {
                    typesBound = true
                    // The withdraw_types from the types payload fill the type chips.
                    binding.rvType.bindingAdapter.setModels(types.withdraw_types)
                    // Starts the first records load, now that the type chips exist.
                    binding.page.refresh()
                }
            }
            state.records?.let { records ->
                val decision = evaluateWalletRecordPageApply(
                    state = state,
                    currentQuery = currentRecordQuery(),
                    lastAppliedQuery = lastAppliedQuery,
                    lastAppliedPage = lastAppliedRecordsPage
                )
                // A rejected payload adds nothing, but the refresh must still finish so the
                // loading state ends.
                if (!decision.shouldApply) {
                    binding.page.finishRefresh()
                    return@collectUiState
                }
                // Saves the accepted query and page, so the next payload is judged against them.
                lastAppliedQuery = decision.nextAppliedQuery
                lastAppliedRecordsPage = decision.nextAppliedPage
                // hasMore reads lastAppliedRecordsPage, which was just updated above.
                binding.page.addData(
                    data = records.list,
                    hasMore = {
                        walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
                    }
                )
            }
        }
    }

    /**
     * Built the same way as in onRefresh, so the comparison uses the query a refresh would send.
     */
    private fun currentRecordQuery(): WalletRecordQuery =
        walletRecordQueryForWithdrawalWallet(type = type, startDate = dateStart, endDate = dateEnd)
}
