/*
 * Shows a paged list of wallet records for one of two ledger kinds chosen by an intent extra.
 * setupRecordList ties each page refresh to viewModel.loadRecords with the current query and page
 * index, and starts the first load. initObserve takes each ui state and asks
 * evaluateWalletRecordPageApply whether its records should be appended. lastAppliedQuery and
 * lastAppliedRecordsPage are shared state: the refresh callback clears them on the first page, and
 * the observer advances them after each appended page. Row titles, the amount label and the unit
 * all depend on the ledger kind.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcLedgerDetailBinding
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.app.vm.evaluateWalletRecordPageApply
import com.telrotro.app.vm.loadRecords
import com.telrotro.app.vm.walletRecordHasMore
import com.telrotro.app.vm.walletRecordQueryForXgfcLedger
import com.telrotro.app.vm.WalletRecordQuery
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.toTimeStr
import kotlin.math.abs

class XgfcLedgerDetailActivity : ShyBaseActivity<WalletRecordViewModel, ActivityXgfcLedgerDetailBinding>() {
    companion object {
        const val TYPE_BOND = 1

        const val TYPE_RED_PACKET = 2
        private const val EXTRA_TYPE = "ledger_type"
        private const val RECORD_PAGE_SIZE = 10

        /**
         * Most checks below test only for TYPE_BOND, so a value other than the two constants gets
         * the red-packet title and unit but the plain amount label.
         */
        fun intent(context: Context, type: Int): Intent = Intent(context, XgfcLedgerDetailActivity::class.java)
            .putExtra(EXTRA_TYPE, type)
    }

    /**
     * Read once on first use; a missing extra falls back to TYPE_BOND.
     */
    private val ledgerType: Int by lazy { intent.getIntExtra(EXTRA_TYPE, TYPE_BOND) }
    /**
     * Holds the query and page last appended to the list, which the next apply decision is
     * measured against; null until the first page is accepted.
     */
    private var lastAppliedQuery: WalletRecordQuery? = null
    private var lastAppliedRecordsPage: Int = 0

    /**
     * Depends only on ledgerType, so it yields the same query for the life of the activity.
     */
    private fun currentRecordQuery(): WalletRecordQuery = walletRecordQueryForXgfcLedger(ledgerType)

    override fun ActivityXgfcLedgerDetailBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = if (ledgerType == TYPE_BOND) {
            getString(R.string.xgfc_bond_detail_title)
        } else {
            getString(R.string.xgfc_red_detail_title)
        }
        immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this@XgfcLedgerDetailActivity, io.openim.android.ouicore.R.color.color_FFFFFF))
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@XgfcLedgerDetailActivity, io.openim.android.ouicore.R.color.color_FFFFFF)
        )
        setupRecordList(this)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            if (!state.matchesQuery(currentRecordQuery())) return@collectUiState
            // States that match the query but carry no records return without touching the list.
            val records = state.records ?: return@collectUiState
            val applyDecision = evaluateWalletRecordPageApply(
                state = state,
                currentQuery = currentRecordQuery(),
                lastAppliedQuery = lastAppliedQuery,
                lastAppliedPage = lastAppliedRecordsPage
            )
            // A rejected page still ends the refresh so the loading indicator stops.
            if (!applyDecision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // Both values feed the next evaluateWalletRecordPageApply call.
            lastAppliedQuery = applyDecision.nextAppliedQuery
            lastAppliedRecordsPage = applyDecision.nextAppliedPage

            // hasMore is evaluated against the page that was just applied
            binding.page.addData(records.list) {
                walletRecordHasMore(records, lastAppliedRecordsPage, RECORD_PAGE_SIZE)
            }
        }
    }

    private fun setupRecordList(binding: ActivityXgfcLedgerDetailBinding) {
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text = getString(R.string.wallet_no_records)
        }
        binding.rvRecord.setup {
            addType<WalletItem> {
                R.layout.item_xgfc_wallet_detail
            }
            onBind {
                val itemBinding = getBinding<ItemXgfcWalletDetailBinding>()
                val item = getModel<WalletItem>()
                // Picks the title by fallback. Bond rows use type_name, then remark, then a
                // default string. Red-packet rows try direction_name first, so a row with a blank
                // direction_name and a type_name of "Gift" shows "Gift".
                itemBinding.tvTitle.text = if (ledgerType == TYPE_BOND) {
                    item.type_name.ifBlank {
                        item.remark.ifBlank {
                            getString(R.string.xgfc_bond_record_title)
                        }
                    }
                } else {
                    item.direction_name.ifBlank {
                        item.type_name.ifBlank {
                            item.remark.ifBlank {
                                getString(R.string.xgfc_red_record_title)
                            }
                        }
                    }
                }
                itemBinding.tvAmountLabel.text = getString(
                    if (ledgerType == TYPE_RED_PACKET) R.string.wallet_record_change_amount_label
                    else R.string.wallet_record_amount_label
                )
                itemBinding.tvAmountValue.text = formatAmountValue(item)
                // The server string is preferred; only a blank one falls back to formatting
                // created_at.
                itemBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                // Every row shows the done status whatever the record holds.
                itemBinding.tvStatus.text = getString(R.string.wallet_record_status_done)
            }
        }
        // The trailing refresh() call triggers the initial load of page 1.
        binding.page.onRefresh {
            // A first-page load starts a fresh list, so clearing the applied state lets page 1 be
            // accepted again.
            if (index <= 1) {
                lastAppliedQuery = null
                lastAppliedRecordsPage = 0
            }
            viewModel.loadRecords(currentRecordQuery(), index)
        }.refresh()
    }

    private fun formatAmountValue(item: WalletItem): String {
        val unit = if (ledgerType == TYPE_BOND) {
            getString(R.string.xgfc_bond_unit)
        } else {
            getString(R.string.currency_yuan_unit)
        }
        // A non-blank amount_str is used verbatim. Otherwise amount gets an explicit sign and two
        // decimals, so -3.5 gives "-3.50" and 0 gives "+0.00". The unit is then appended to either
        // form.
        val sign = item.amount_str.ifBlank {
            val num = abs(item.amount)
            if (item.amount >= 0) "+${"%.2f".format(num)}" else "-${"%.2f".format(num)}"
        }
        return "$sign$unit"
    }
}
