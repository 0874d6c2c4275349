/*
 * Shows a paged list of wallet records for one fixed query, the YRWB_POLICY tab. The first refresh
 * starts in onStart. Each refresh or load-more asks the view model for the page at the layout's
 * index. initObserve accepts only states for that query and asks evaluateWalletRecordPageApply
 * whether to append them. The two lastApplied fields are shared by the refresh handler and the
 * observer, so the same page is not appended twice.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtPensionDetailBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.XgfcWalletRecordTab
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcTab
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.toTimeStr

class GxtPensionDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityGxtPensionDetailBinding>() {

    /**
     * Makes the automatic refresh happen on the first onStart only, not each time the screen
     * returns to the foreground.
     */
    private var initialRefreshDone = false
    /**
     * Together with lastAppliedRecordsPage, this records what was last appended and is passed to
     * evaluateWalletRecordPageApply to decide whether a state is new.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    override fun ActivityGxtPensionDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_pension_detail_title)
        setupRecordList(this)
    }

    override fun onStart() {
        super.onStart()
        if (!initialRefreshDone) {
            initialRefreshDone = true
            binding.page.refresh()
        }
    }

    override fun initObserve() {
        // The query is built once and captured, so states for any other query are skipped.
        val query = currentRecordQuery()
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(query)) return@collectUiState
            val data = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(state, query, lastAppliedQuery, lastAppliedRecordsPage)
            if (!decision.shouldApply) {
                // Ends the pending refresh or load without adding rows.
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // Whether more pages exist is judged from the data, the page just applied and the page
            // size of 10.
            binding.page.addData(data.list) {
                walletRecordHasMore(data, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun currentRecordQuery(): WalletRecordQuery =
        walletRecordQueryForXgfcTab(XgfcWalletRecordTab.YRWB_POLICY)

    private fun setupRecordList(binding: ActivityGxtPensionDetailBinding) {
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent)
                .setText(getString(R.string.wallet_no_records))
        }
        binding.rvRecord.setup {
            addType<WalletItem>(R.layout.item_yrwb_wallet_record)
            onBind {
                val item = getModel<WalletItem>()
                val b = getBinding<ItemYrwbWalletRecordBinding>()
                b.tvTitle.text = recordTitle(item)
                b.tvAmountLabel.text = getString(R.string.gxt_pension_reward_label)
                b.tvAmountValue.text = formatRecordAmount(item)
                b.tvTimeLabel.text = getString(R.string.gxt_pension_reward_time_label)
                // A preformatted time string wins, and created_at is formatted only when that
                // string is blank.
                b.tvTime.text = item.created_at_str.ifBlank {
                    item.created_at.toTimeStr()
                }
            }
        }
        binding.page.onRefresh {
            // A refresh from the first page forgets what was already applied
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }
    }

    private fun recordTitle(item: WalletItem): String {
        // Falls back in order from remark to type_name to direction_name to the default reward
        // label.
        return item.remark.ifBlank {
            item.type_name.ifBlank { item.direction_name.ifBlank { getString(R.string.gxt_pension_reward_label) } }
        }
    }

    private fun formatRecordAmount(item: WalletItem): String {
        if (item.amount_str.isNotBlank()) return item.amount_str
        // For example, amount -3.5 gives sign "-" and abs 3.50, so the result is "-3.50". Zero
        // yields "+0.00".
        val sign = if (item.amount >= 0) "+" else "-"
        return "$sign${String.format("%.2f", kotlin.math.abs(item.amount))}"
    }

    companion object {
        private const val RECORD_PAGE_SIZE = 10
    }
}
