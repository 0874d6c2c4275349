/*
 * Holds the mine page state as a StateFlow that moves through LOADING to CONTENT or ERROR while
 * the current user is refreshed. It also sends verification data once, for navigation, through a
 * SingleLiveEvent. Both methods do their work inside the base class launch block.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** 我的页 ViewModel */
class MineViewModel : BaseViewModel() {

    private val _mineHomeUiState: MutableStateFlow<MineHomeUiState> = MutableStateFlow(MineHomeUiState())
    val mineHomeUiState: StateFlow<MineHomeUiState> = _mineHomeUiState.asStateFlow()
    val verificationNav= SingleLiveEvent<VerData>()

    /** 刷新入口：经 [UserCurrentFetcher] 刷新，失败时保留已有 userInfo */
    fun fetchUserInfo(showLoading: Boolean = true) {
        launch(showLoading = showLoading) {
            _mineHomeUiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            val fetched = UserCurrentFetcher.refreshSync()
            if (fetched != null) {
                _mineHomeUiState.update {
                    it.copy(pageStatus = PageStatus.CONTENT, userInfo = fetched)
                }
            } else {
                // Only pageStatus changes here, so the userInfo from an earlier successful refresh
                // stays in the state when refreshSync returns null.
                _mineHomeUiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        }
    }
    fun verificationGet(){
        launch{

            // The repository result becomes the event value, and observers receive it once.
            verificationNav.value=MineRepository.verificationGet()

        }
    }

}
