/*
 * Relative endpoint paths for the points mall product list, order creation and order list.
 */
package com.telrotro.shybase.net

/**
 * ShyBase 积分商城接口路径常量。
 */
object MallApi {
    const val PRODUCT_LIST = "user/mall_score/product/list"
    const val ORDER_CREATE = "user/mall_score/order/create"
    const val ORDER_LIST = "user/mall_score/order/list"
}
