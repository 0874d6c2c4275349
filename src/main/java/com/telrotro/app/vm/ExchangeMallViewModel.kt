/*
 * Backs an exchange-mall screen: it pages products into one ExchangeMallUiState flow, reads the
 * score balance, creates orders and loads order pages. Every request runs through BaseViewModel's
 * launch, and results are merged with update so each write starts from the latest state. Order
 * creation reports through two one-shot events instead of the state. The two loading flags drop
 * calls made while a request of the same kind is running, and productPage holds the last page that
 * loaded, which loadNextProducts builds on.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MallRepository
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ExchangeMallViewModel : BaseViewModel() {

    companion object {
        private const val PRODUCT_PAGE_SIZE = 20
        private const val ORDER_PAGE_SIZE = 10
    }

    private val _uiState = MutableStateFlow(ExchangeMallUiState())
    val uiState: StateFlow<ExchangeMallUiState> = _uiState.asStateFlow()

    val createOrderSuccess = SingleLiveEvent<MallOrderCreateEvent>()
    val createOrderFailed = SingleLiveEvent<String>()

    private var productPage = 1
    private var isLoadingProducts = false
    private var isLoadingOrders = false

    /**
     * A refresh replaces the product list and drives pageStatus, while any other call appends to
     * the current list.
     */
    fun loadProducts(page: Int = 1, refresh: Boolean = page == 1) {
        if (isLoadingProducts) return
        isLoadingProducts = true
        launch(
            showLoading = refresh,
            onError = {
                isLoadingProducts = false
                if (refresh) {
                    _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
                }
            }
        ) {
            if (refresh) {
                _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            }
            val response = MallRepository.getProductList(page, PRODUCT_PAGE_SIZE)
            val items = response.list
            _uiState.update { state ->
                val merged = if (refresh) items else state.productList + items
                // Without a total from the server, a full page means there may be more
                val hasMore = if (response.total > 0) {
                    // With a total of 45, page 2 gives 45 > 40, so more remain, and page 3 gives
                    // 45 > 60, so loading stops.
                    response.total > page * PRODUCT_PAGE_SIZE
                } else {
                    items.size >= PRODUCT_PAGE_SIZE
                }
                state.copy(
                    // 2 marks an empty first page, 1 a loaded list
                    pageStatus = if (refresh && merged.isEmpty()) PageStatus.EMPTY else PageStatus.CONTENT,
                    productList = merged,
                    productHasMore = hasMore
                )
            }
            // This is set only after a successful load, so a failed next-page load retries the
            // same page.
            productPage = page
            isLoadingProducts = false
        }
    }

    fun loadNextProducts() {
        if (_uiState.value.productHasMore && !isLoadingProducts) {
            loadProducts(page = productPage + 1, refresh = false)
        }
    }

    fun loadScoreBalance() {
        launch(showLoading = false) {
            val wallet = MineRepository.getWallet()
            _uiState.update { it.copy(scoreBalance = wallet.score) }
        }
    }

    fun createOrder(productId: Int, addressId: Int, count: Int, consumeScore: Double) {
        launch(
            onError = { error -> createOrderFailed.value = error.message ?: "" }
        ) {
            val response = MallRepository.createOrder(productId, addressId, count)
            // consumeScore is passed through from the caller, not read from the response.
            createOrderSuccess.value = MallOrderCreateEvent(response.orderNo, consumeScore)
        }
    }

    fun loadOrders(page: Int) {
        if (isLoadingOrders) return
        isLoadingOrders = true
        launch(
            showLoading = page == 1,
            onError = { isLoadingOrders = false }
        ) {
            val response = MallRepository.getOrderList(page, ORDER_PAGE_SIZE)
            // Each page replaces the stored orders instead of appending to them.
            _uiState.update { it.copy(orders = response, ordersPage = page) }
            isLoadingOrders = false
        }
    }
}
