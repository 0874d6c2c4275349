package com.telrotro.app.vm

import com.telrotro.shybase.model.MallScoreOrderListResponse
import com.telrotro.shybase.model.MallScoreProduct
import com.telrotro.shybase.uistate.PageStatus

/** 兑换商城页面状态 */
data class ExchangeMallUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val productList: List<MallScoreProduct> = emptyList(),
    val productHasMore: Boolean = false,
    val scoreBalance: Double = 0.0,
    val orders: MallScoreOrderListResponse? = null,
    val ordersPage: Int = 0,
    val isRefreshing: Boolean = false
)
