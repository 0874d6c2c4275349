/*
 * Drives the real-name verification screen: submit sends name, ID number and optional card image
 * URLs through MineRepository and then fires submitSuccess, while loadVerification moves uiState's
 * pageStatus from LOADING to CONTENT or ERROR and also emits the loaded data once through
 * verificationLoaded. uiState keeps the lasting screen state, and the SingleLiveEvent fields carry
 * one-off signals.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.bugly.ApiLogReport
import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 实名认证ViewModel
 */
class VerificationViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "VerificationViewModel"
    }

    private val _uiState = MutableStateFlow(VerificationUiState())
    val uiState: StateFlow<VerificationUiState> = _uiState.asStateFlow()

    val submitSuccess = SingleLiveEvent<Unit>()
    
    /** 认证信息加载完成事件 */
    val verificationLoaded = SingleLiveEvent<VerData>()

    /**
     * 提交实名认证
     */
    fun submit(realName: String, idCardNumber: String, idCardFrontUrl: String = "", idCardBackUrl: String = "") {
        launch {
            try {
                MineRepository.verificationSubmit(
                    realName = realName, idCardNumber = idCardNumber,
                    idCardFrontUrl = idCardFrontUrl, idCardBackUrl = idCardBackUrl
                )
                // This runs only when the repository call returned without throwing.
                submitSuccess.value = Unit
            } catch (e: Exception) {
                ApiLogReport.report(TAG, "verification submit failed", e, "real_name")
                // The failure is reported and then rethrown, so submitSuccess is never set for a
                // failed request.
                throw e
            }
        }
    }

    /**
     * 加载实名认证信息
     */
    fun loadVerification() {
        launch(false) {
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            try {
                val result = MineRepository.verificationGet()
                _uiState.update { it.copy(pageStatus = PageStatus.CONTENT, verification = result) }
                verificationLoaded.value = result
            } catch (e: Exception) {
                // The previous verification value stays in the state, and verificationLoaded does
                // not fire.
                _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        }
    }
}
