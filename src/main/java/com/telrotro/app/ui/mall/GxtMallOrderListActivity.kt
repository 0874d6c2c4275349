/*
 * Shows the user's score-mall exchange orders as a paged, pull-to-refresh list. Each refresh or
 * load-more calls the view model's loadOrders with the page index. The result comes back through
 * uiState, where initObserve drops pages that evaluatePageApply rejects, records the accepted page
 * in lastAppliedOrdersPage, and appends the rows with a has-more check. Rows are bound in
 * setupOrderList, and rows whose status is 1 to 4 get a button that opens a fixed logistics
 * dialog. The refresh handler and the state collector share lastAppliedOrdersPage, so it is reset
 * before page 1 is requested.
 */
package com.telrotro.app.ui.mall

import android.app.Dialog
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtMallOrderListBinding
import com.telrotro.app.databinding.ItemGxtMallOrderBinding
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MallScoreOrderItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import java.text.DecimalFormat

class GxtMallOrderListActivity : ShyBaseActivity<ExchangeMallViewModel, ActivityGxtMallOrderListBinding>() {

    /**
     * Page number last appended to the list; 0 means nothing has been applied since the last
     * first-page refresh.
     */
    private var lastAppliedOrdersPage: Int = 0

    override fun ActivityGxtMallOrderListBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_order_list_title)
        setupOrderList(this)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val ordersState = state.orders ?: run {
                binding.page.finishRefresh()
                return@collectUiState
            }
            // Compares the incoming page with the one last applied; when it is rejected, the
            // spinner still stops but no rows are added.
            val pageDecision = evaluatePageApply(lastAppliedOrdersPage, state.ordersPage)
            if (!pageDecision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedOrdersPage = pageDecision.nextAppliedPage
            // More pages remain when a full page came back or the total exceeds what has been loaded
            binding.page.addData(ordersState.list) {
                // With 10 per page, page 2 bringing 4 rows with a total of 25 gives 25 > 20, so
                // more remain. Page 3 bringing 5 rows gives 25 > 30, which is false, so loading
                // stops. A total of 0 leaves only the full-page test.
                ordersState.list.size >= ORDER_PAGE_SIZE ||
                    (ordersState.total > 0 && ordersState.total > state.ordersPage * ORDER_PAGE_SIZE)
            }
        }
    }

    private fun setupOrderList(binding: ActivityGxtMallOrderListBinding) {
        // The empty-state text is replaced with the order-list message.
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text = getString(R.string.gxt_mall_order_list_empty)
        }
        binding.rvOrders.setup {
            addType<MallScoreOrderItem>(R.layout.item_gxt_mall_order)
            onBind {
                val item = getModel<MallScoreOrderItem>()
                val itemBinding = getBinding<ItemGxtMallOrderBinding>()
                itemBinding.ivProduct.loadImg(item.productImage)
                itemBinding.tvProductName.text = item.productName
                itemBinding.tvStatus.text = item.statusText
                itemBinding.tvConsumeScore.text =
                    getString(R.string.gxt_mall_order_consume_fmt, formatScore(item.consumeScore))
                itemBinding.tvBuyCount.text =
                    getString(R.string.gxt_mall_order_count_fmt, item.buyCount)
                itemBinding.tvAddress.text =
                    getString(R.string.gxt_mall_order_address_fmt, item.address)
                itemBinding.tvCreatedAt.text =
                    getString(R.string.gxt_mall_order_time_fmt, item.createdAt)
                // Runs on every bind, so a reused row gets its button visibility set again for its
                // new item.
                bindFulfillmentAction(itemBinding, item)
            }
        }
        // The refresh() chained at the end starts the first load as soon as the list is set up.
        binding.page.onRefresh {
            // A first-page load clears lastAppliedOrdersPage, so the fresh page 1 is not judged
            // against the page shown before the refresh.
            if (index <= 1) {
                lastAppliedOrdersPage = 0
            }
            viewModel.loadOrders(index)
        }.refresh()
    }

    private fun bindFulfillmentAction(
        itemBinding: ItemGxtMallOrderBinding,
        item: MallScoreOrderItem
    ) {
        // Statuses 1 to 4 show the logistics button and any other status hides it; the
        // pending-shipment label is hidden in every case.
        val showLogistics = item.status in LOGISTICS_VISIBLE_STATUSES
        itemBinding.tvPendingShipment.visibility = View.GONE
        itemBinding.btnViewLogistics.visibility =
            if (showLogistics) View.VISIBLE else View.GONE
        if (showLogistics) {
            // The listener is set only when the button is visible, and the dialog it opens takes
            // no data from the item.
            itemBinding.btnViewLogistics.click {
                showLogisticsDialog()
            }
        }
    }

    private fun showLogisticsDialog() {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_gxt_mall_logistics)
        // Width is 85% of the screen, capped at 320dp. On a 1080px screen at density 3 that is
        // 918px, under the 960px cap; on a 1440px screen it is capped to 960px. Height follows the
        // content.
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.85f).toInt().coerceAtMost(dp(320)), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<TextView>(R.id.tvLogisticsAcknowledge).apply {
            // Adds the underline to the existing paint flags instead of replacing them.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            click { dialog.dismiss() }
        }
        dialog.show()
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 320 at density 2.75 gives 880.5, which
     * truncates to 880.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Whole scores print without decimals and others with at most two: 12.0 gives "12", 2.5 gives
     * "2.5" and 3.456 gives "3.46".
     */
    private fun formatScore(value: Double): String {
        return if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            DecimalFormat("0.##").format(value)
        }
    }

    companion object {
        /**
         * In this class it is used only by the has-more check; loadOrders receives just the page
         * index.
         */
        private const val ORDER_PAGE_SIZE = 10
        private val LOGISTICS_VISIBLE_STATUSES = setOf(1, 2, 3, 4)
    }
}
