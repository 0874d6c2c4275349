/*
 * Sets the payment password from the old and new values and reports the repository's string result
 * once through a SingleLiveEvent.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

/** 设置支付密码页 ViewModel */
class PaymentPasswordViewModel : BaseViewModel() {
    val setPayPasswordSuccess = SingleLiveEvent<String>()

    fun setPayPassword(oldPassword:String,payPassword: String) {
        launch {
            // requireNotNull throws IllegalArgumentException on a null result, so no success event
            // is posted then.
            setPayPasswordSuccess.postValue(requireNotNull(MineRepository.setPayPassword(oldPassword,payPassword)))
        }
    }
}
