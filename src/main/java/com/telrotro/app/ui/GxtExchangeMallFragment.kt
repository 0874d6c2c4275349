/*
 * Shows a two-column grid of score-priced products inside a nested scroll view, with the user's
 * score balance and links to the exchange records and score detail pages. Opening the page loads
 * product page 1 and the balance, and each resume reloads the balance. Every collected UI state
 * updates the balance text and the visible views, sets the product models when content is shown,
 * and then posts a near-bottom check, as the scroll listener also does, to request further pages.
 * The exchange button opens one dialog at a time. An order result closes that dialog and opens the
 * result page, and a success also reloads the balance and page 1.
 */
package com.telrotro.app.ui

import android.graphics.Rect
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentGxtExchangeMallBinding
import com.telrotro.app.databinding.ItemGxtMallProductBinding
import com.telrotro.app.ui.mall.GxtMallExchangeDialog
import com.telrotro.app.ui.mall.GxtMallOrderListActivity
import com.telrotro.app.ui.mall.GxtMallOrderResultActivity
import com.telrotro.app.ui.mall.GxtScoreDetailActivity
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.MallScoreProduct
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import java.text.DecimalFormat

class GxtExchangeMallFragment : ShyBaseFragment<ExchangeMallViewModel, FragmentGxtExchangeMallBinding>() {

    companion object {
        fun newInstance(): GxtExchangeMallFragment = GxtExchangeMallFragment()
    }

    override fun FragmentGxtExchangeMallBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.titleBarBg.isVisible = false
        // The hex literal exceeds Int range, so Kotlin types it as Long; toInt keeps the same
        // 32-bit ARGB pattern that setBackgroundColor expects.
        mainTabTitleBar.root.setBackgroundColor(0xFFF5F5F5.toInt())
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_exchange_mall)
        mainTabTitleBar.tvTitleBarRightText.isVisible = true
        mainTabTitleBar.tvTitleBarRightText.text = getString(R.string.gxt_mall_exchange_records)
        mainTabTitleBar.tvTitleBarRightText.click { startPage(GxtMallOrderListActivity::class.java) }
        setupProductGrid(this)
        tvScoreDetail.click { startPage(GxtScoreDetailActivity::class.java) }
        setupAutoLoadMoreOnScroll(this)
    }

    override fun initData() {
        viewModel.loadProducts(1)
        viewModel.loadScoreBalance()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the balance on every return to this page, so a score change made on another
        // screen shows up here.
        viewModel.loadScoreBalance()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.tvScoreBalance.text = formatScore(state.scoreBalance)
            PageStatusViews.bind(
                pageStatus = state.pageStatus,
                contentViews = listOf(binding.rvProducts),
                emptyView = binding.tvProductEmpty
            )
            // Models are replaced only in the CONTENT state, so loading or empty states leave the
            // last list in the adapter.
            if (state.pageStatus == PageStatus.CONTENT) {
                binding.rvProducts.bindingAdapter.models = state.productList
                // Posting waits for layout, so the child's bottom reflects the new list; if a page
                // is too short to fill the viewport, no scroll event fires and this check is what
                // fetches the next page.
                binding.rvProducts.post { maybeLoadNextPageIfNearBottom() }
            }
        }
        viewModel.createOrderSuccess.observe(viewLifecycleOwner) { event ->
            childFragmentManager.fragments.filterIsInstance<GxtMallExchangeDialog>().forEach { it.safeDismiss() }
            startPage(
                GxtMallOrderResultActivity::class.java,
                GxtMallOrderResultActivity.bundle(
                    success = true,
                    consumeScore = event.consumeScore
                )
            )
            // After a successful order, both the balance and the list restart from page 1, because
            // the order may change what is shown.
            viewModel.loadScoreBalance()
            viewModel.loadProducts(1)
        }
        viewModel.createOrderFailed.observe(viewLifecycleOwner) { msg ->
            childFragmentManager.fragments.filterIsInstance<GxtMallExchangeDialog>().forEach { it.safeDismiss() }
            startPage(
                GxtMallOrderResultActivity::class.java,
                GxtMallOrderResultActivity.bundle(
                    success = false,
                    failMessage = msg
                )
            )
        }
    }

    private fun setupAutoLoadMoreOnScroll(binding: FragmentGxtExchangeMallBinding) {
        binding.productScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            maybeLoadNextPageIfNearBottom()
        })
    }

    // Requests the next page once the scroll content bottom is within 48dp of the viewport.
    private fun maybeLoadNextPageIfNearBottom() {
        // The check can run from a posted runnable after the view is gone, so it stops when the
        // binding is null or the fragment is detached.
        val b = bindingOrNull ?: return
        if (!isAdded) return
        val ui = viewModel.uiState.value
        // Paging is only requested from the CONTENT state while the view model reports more
        // products.
        if (ui.pageStatus != PageStatus.CONTENT || !ui.productHasMore) return
        val scrollView = b.productScrollView
        val child = scrollView.getChildAt(0) ?: return
        val nearPx = (48f * resources.displayMetrics.density).toInt()
        // With density 3, nearPx is 144; a child bottom of 2000, view height 1500 and scrollY 400
        // give a distance of 100, so the next page is requested.
        val distance = child.bottom - (scrollView.height + scrollView.scrollY)
        if (distance <= nearPx) {
            viewModel.loadNextProducts()
        }
    }

    private fun setupProductGrid(binding: FragmentGxtExchangeMallBinding) {
        val horizontalSpacingPx = (13f * resources.displayMetrics.density).toInt()
        val verticalSpacingPx = (10f * resources.displayMetrics.density).toInt()
        binding.rvProducts.addItemDecoration(
            GxtMallGridSpacing(
                spanCount = 2,
                columnSpacingPx = horizontalSpacingPx,
                rowSpacingPx = verticalSpacingPx
            )
        )
        // The span count of 2 must match the spanCount given to the spacing decoration, or the
        // column offsets would not line up.
        binding.rvProducts.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvProducts.setup {
            addType<MallScoreProduct>(R.layout.item_gxt_mall_product)
            onBind {
                val model = getModel<MallScoreProduct>()
                val bind = getBinding<ItemGxtMallProductBinding>()
                bind.tvName.text = model.name
                bind.ivProduct.loadImg(model.image)
                bind.tvPriceNumber.text = formatScore(model.priceScore)
                // The listener is set again on each bind, so a recycled item always opens the
                // dialog for its current model.
                bind.btnExchange.click {
                    showExchangeDialog(model)
                }
            }
        }
    }

    private fun showExchangeDialog(product: MallScoreProduct) {
        val tag = "GxtMallExchangeDialog"
        val existed = childFragmentManager.findFragmentByTag(tag) as? GxtMallExchangeDialog
        if (existed != null) {
            // A dialog that is already showing blocks a second one, which stops double taps from
            // stacking dialogs.
            if (existed.isShowing()) return
            childFragmentManager.beginTransaction()
                .remove(existed)
                .commitAllowingStateLoss()
            // Running the removal immediately frees the tag before the new dialog is added under
            // it.
            childFragmentManager.executePendingTransactions()
        }
        GxtMallExchangeDialog.newInstance(product).showSafely(childFragmentManager)
    }

    private fun formatScore(value: Double): String =
        if (value % 1.0 == 0.0) value.toLong().toString() else DecimalFormat("0.##").format(value)

    // Spreads the column gap evenly across items and adds a top gap from the second row on.
    private class GxtMallGridSpacing(
        private val spanCount: Int,
        private val columnSpacingPx: Int,
        private val rowSpacingPx: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Views that are being removed have no adapter position and get no offsets.
            if (position == RecyclerView.NO_POSITION) return

            val column = position % spanCount
            outRect.left = columnSpacingPx * column / spanCount
            // With 39px spacing, column 0 gets left 0 and right 20, and column 1 gets left 19 and
            // right 0, so the gap between them is 39px and the outer edges stay flush.
            outRect.right = columnSpacingPx - (column + 1) * columnSpacingPx / spanCount

            // Only items after the first row get a top gap, so the grid starts flush at the top.
            if (position >= spanCount) {
                outRect.top = rowSpacingPx
            }
        }
    }

}
