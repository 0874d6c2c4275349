/*
 * Sends the old and new passwords to MineRepository and posts the non-null string reply to
 * modifySuccess.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

class ChangePasswordViewModel : BaseViewModel() {

    val modifySuccess = SingleLiveEvent<String>()

    fun modifyPassword(old: String, new: String) {
        launch {
            // A null reply throws from requireNotNull and posts nothing.
            modifySuccess.postValue(requireNotNull(MineRepository.modifyPassword(old, new)))
        }
    }
}
