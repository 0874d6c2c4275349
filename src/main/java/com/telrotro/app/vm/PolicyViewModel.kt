/*
 * Fetches the latest policy article from HomeRepository and publishes the page status and article
 * through a read-only StateFlow that the UI can collect.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.HomeRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PolicyViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(PolicyUiState())
    val uiState: StateFlow<PolicyUiState> = _uiState.asStateFlow()

    fun fetchLatestPolicy() {
        // If the block fails, only the status changes to ERROR, so any article loaded earlier
        // stays in the state.
        launch(
            showLoading = false,
            onError = {
                _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        ) {
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            val item = HomeRepository.getLatestPolicy()
            // A null result becomes EMPTY, otherwise CONTENT, and the article field is replaced
            // either way.
            _uiState.update {
                it.copy(
                    pageStatus = if (item == null) PageStatus.EMPTY else PageStatus.CONTENT,
                    article = item
                )
            }
        }
    }
}
