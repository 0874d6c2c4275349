/*
 * Shows the user's score records as a paged list. The refresh and load-more handler asks the view
 * model for a page by index. The observer drops states for another query or with no records, then
 * uses evaluateWalletRecordPageApply to decide whether to append the page. lastAppliedQuery and
 * lastAppliedRecordsPage are shared by the observer and the refresh handler, and a first-page
 * refresh clears them.
 */
package com.telrotro.app.ui.mall

import android.widget.TextView
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtScoreDetailBinding
import com.telrotro.app.databinding.ItemGxtScoreRecordBinding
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
import com.telrotro.shybase.utils.visibleOrGone
import java.text.DecimalFormat

/**
 * 积分明细页：分页展示积分记录。
 */
class GxtScoreDetailActivity :
    ShyBaseActivity<WalletRecordViewModel, ActivityGxtScoreDetailBinding>() {

    /**
     * Remembers the last query and page that were appended, so a state that was already applied is
     * not added to the list again.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage = 0

    override fun ActivityGxtScoreDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_score_detail_title)
        setupRecordList(this)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            // A state with no records yet is ignored, and the refresh indicator keeps running
            // until a usable state arrives.
            val records = state.records ?: return@collectUiState
            val decision = evaluateWalletRecordPageApply(
                state = state,
                currentQuery = currentRecordQuery(),
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedPage = lastAppliedRecordsPage,
            )
            // A rejected page still ends the refresh, so the list does not keep spinning.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedQuery = decision.nextAppliedQuery
            lastAppliedRecordsPage = decision.nextAppliedPage
            // The lambda tells the list whether another page exists, judged from the page just
            // applied and a page size of 10.
            binding.page.addData(records.list) {
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun currentRecordQuery(): WalletRecordQuery {
        return walletRecordQueryForXgfcTab(XgfcWalletRecordTab.SCORE)
    }

    private fun setupRecordList(binding: ActivityGxtScoreDetailBinding) {
        binding.page.onEmpty { emptyView, _ ->
            emptyView.findViewById<TextView>(R.id.tvContent).text =
                getString(R.string.gxt_mall_score_detail_empty)
        }
        binding.rvRecords.setup {
            addType<WalletItem> { R.layout.item_gxt_score_record }
            onBind {
                val item = getModel<WalletItem>()
                val recordBinding = getBinding<ItemGxtScoreRecordBinding>()
                // The title falls back to type_name when remark is blank.
                recordBinding.tvTitle.text = item.remark.ifBlank { item.type_name }
                recordBinding.tvAmount.text = formatSignedAmount(item)
                recordBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                // type_name appears as a second line only when it differs from the title. For
                // example, a blank remark makes the title equal type_name, so the remark line is
                // hidden.
                val remark = item.type_name.takeIf { it.isNotBlank() && it != recordBinding.tvTitle.text }
                recordBinding.tvRemark.visibleOrGone(!remark.isNullOrBlank())
                recordBinding.tvRemark.text = remark
            }
        }
        // The refresh() chained after this handler starts the first load as soon as the list is
        // set up.
        binding.page.onRefresh {
            // An index of 1 or less is a first-page load, so the tracking is cleared and the fresh
            // page is accepted.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }.refresh()
    }

    private fun formatSignedAmount(item: WalletItem): String {
        val amountStr = item.amount_str
        if (amountStr.isNotBlank()) return amountStr
        // Zero counts as positive, so an amount of 0 shows as "+0".
        val sign = if (item.amount >= 0) "+" else "-"
        return sign + formatScore(kotlin.math.abs(item.amount))
    }

    private fun formatScore(value: Double): String {
        // Whole values print with no decimals, so 12.0 shows as "12". Other values keep at most
        // two decimals, so 3.456 shows as "3.46".
        return if (value % 1.0 == 0.0) value.toLong().toString() else DecimalFormat("0.##").format(value)
    }

    companion object {
        private const val RECORD_PAGE_SIZE = 10
    }
}
