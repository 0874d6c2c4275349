/*
 * Runs the account-cancel request and posts its non-null string result to cancelSuccess.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

class CancelAccountViewModel : BaseViewModel() {

    val cancelSuccess = SingleLiveEvent<String>()

    fun cancelAccount() {
        launch {
            // A null result makes requireNotNull throw, so cancelSuccess gets no value.
            cancelSuccess.postValue(requireNotNull(MineRepository.cancelAccount()))
        }
    }
}
