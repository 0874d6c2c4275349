package com.telrotro.app.vm

import com.telrotro.shybase.model.ShippingAddressItem

/**
 * pageStatus starts at 0, before any addresses are loaded.
 */
data class ShippingAddressUiState(
    val pageStatus: Int = 0,
    val addresses: List<ShippingAddressItem> = emptyList(),
)
