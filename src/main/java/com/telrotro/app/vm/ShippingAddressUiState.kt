/*
 * Immutable page state for shipping addresses, starting as LOADING with no addresses.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.uistate.PageStatus

data class ShippingAddressUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val addresses: List<ShippingAddressItem> = emptyList(),
)
