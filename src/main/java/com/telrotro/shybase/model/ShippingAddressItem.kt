/*
 * Shipping address row decoded by kotlinx.serialization.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 收货地址；is_default 为 1 表示默认地址 */
@Serializable
data class ShippingAddressItem(
    val id: Int = 0,
    val name: String = "",
    val phone: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val detail_address: String = "",
    val is_default: Int = 0,
) {
    /**
     * Joins the parts with no separator: province A, city B, district C and detail D give ABCD.
     */
    fun fullAddress(): String = province + city + district + detail_address
}
