/*
 * Holds the withdrawal-account screen's state and runs its repository calls in coroutines started
 * through the inherited launch. The list loader and the verification loader both write into one
 * StateFlow, and each copies the previous state so the other's fields survive. Add, edit, delete
 * and upload report completion through one-shot SingleLiveEvent fields, set only after the
 * repository call returns. Deleting chains into a fresh list load.
 */
package com.telrotro.app.vm

import com.telrotro.app.R
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WithdrawalAccountViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(WithdrawalAccountUiState())
    val uiState: StateFlow<WithdrawalAccountUiState> = _uiState.asStateFlow()

    val addSuccess = SingleLiveEvent<Unit>()
    val editSuccess = SingleLiveEvent<Unit>()
    val deleteSuccess = SingleLiveEvent<Unit>()
    val imageUploaded = SingleLiveEvent<UpLoadImage>()

    fun loadAccounts() {
        launch(false) {
            // state: 0 = loading, 1 = loaded, 3 = failed
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            try {
                val response = MineRepository.getWithdrawalAccount()
                _uiState.update {
                    it.copy(
                        accounts = response.list,
                        pageStatus = PageStatus.CONTENT,
                    )
                }
            } catch (e: Exception) {
                XLog.e("WithdrawalAccountViewModel", "load accounts failed", e)
                // On failure the list is emptied as well, so no earlier accounts stay visible next
                // to the error page.
                _uiState.update { it.copy(accounts = emptyList(), pageStatus = PageStatus.ERROR) }
            }
        }
    }

    /** 获取提现账户实名认证信息 */
    fun loadVerification() {
        launch(false) {
            try {
                // Any failure is swallowed and verification keeps its previous value.
                val data = MineRepository.verificationGet()
                _uiState.update { it.copy(verification = data) }
            } catch (_: Exception) {
            }
        }
    }

    fun addWithdrawal(
        userName:String,
        cardNumber:String,
        bankName:String,
        openBranch: String="",
        cardType:Int,
        isDefault:Int=0,
        qrcode:String=""
    ) {
        launch {
            MineRepository.addWithdrawal(
                userName, cardNumber, bankName,openBranch, cardType, isDefault, qrcode,
            )
            // Reached only if the repository call returns normally; a thrown error skips the
            // event.
            addSuccess.value = Unit
        }
    }

    fun editWithdrawal(
        userName:String, cardNumber: String, cardType:Int, id: Int,qrcode:String=""
    ) {
        launch {
            val context = BaseApp.inst()
            // cardType 3 sends the pay_channel_alipay string as bank name; any other type, e.g. 1,
            // sends pay_channel_wechat.
            val bankName = if (cardType == 3) {
                context.getString(R.string.pay_channel_alipay)
            } else {
                context.getString(R.string.pay_channel_wechat)
            }
            MineRepository.editWithdrawal(
                userName, cardNumber, bankName!!, cardType, id,qrcode
            )
            editSuccess.value = Unit
        }
    }

    fun deleteWithdrawal(id: Int) {
        launch {
            MineRepository.deleteWithdrawal(id)
            // The event fires before the refresh, and loadAccounts starts its own coroutine, so
            // observers see success while the list is reloading.
            deleteSuccess.value = Unit
            // Refresh list
            loadAccounts()
        }
    }

    fun uploadImage(file: File) {
        launch {
            val result = MineRepository.uploadImage(file)
            // requireNotNull throws on a null upload result, so nothing is posted then.
            imageUploaded.postValue(requireNotNull(result))
        }
    }
}
