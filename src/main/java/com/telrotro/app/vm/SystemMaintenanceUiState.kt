package com.telrotro.app.vm

import com.telrotro.shybase.model.AppConfig

/**
 * Page state; config stays null until a fetch succeeds.
 */
data class SystemMaintenanceUiState(
    val pageStatus: Int = 0,
    val config: AppConfig? = null,
)
