/*
 * Pairs a page status, starting at loading, with a config that stays null until set.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.uistate.PageStatus

data class SystemMaintenanceUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val config: AppConfig? = null,
)
