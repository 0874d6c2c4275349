/*
 * Loads the app config through the shared manager and publishes the result as a read-only state
 * flow holding a page status and the config.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SystemMaintenanceViewModel : BaseViewModel() {
    /**
     * Only this class writes the mutable flow, and observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(SystemMaintenanceUiState())
    val uiState: StateFlow<SystemMaintenanceUiState> = _uiState.asStateFlow()

    // pageStatus: 0 = loading, 1 = loaded, 3 = failed
    fun loadConfig() {
        launch(false) {
            // Each call first sets loading, so a retry after an error shows loading again, and
            // copy keeps any config already loaded.
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            try {
                val result = AppConfigManager.fetchAndApply()
                _uiState.update {
                    it.copy(
                        pageStatus = PageStatus.CONTENT,
                        config = result,
                    )
                }
            } catch (e: Exception) {
                // Any exception from the fetch ends here, and only the status changes, so a config
                // from an earlier successful load stays in the state.
                _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        }
    }
}
