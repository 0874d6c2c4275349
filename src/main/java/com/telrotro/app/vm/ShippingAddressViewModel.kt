/*
 * Holds the shipping address screen's state in a StateFlow and runs repository calls to list,
 * delete, add and update addresses. Only loadList writes the list and the page status. Delete and
 * the default-address update signal their event and then call loadList. Add and update only signal
 * saveSuccess and leave the list unchanged.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ShippingAddressViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(ShippingAddressUiState())
    /**
     * Read-only view for observers; every write goes through _uiState.update.
     */
    val uiState: StateFlow<ShippingAddressUiState> = _uiState.asStateFlow()
    val deleteSuccess = SingleLiveEvent<Unit>()
    val updateSuccess = SingleLiveEvent<Unit>()
    /**
     * Fired by both addAddress and updateAddress, so an observer cannot tell which of the two
     * succeeded.
     */
    val saveSuccess = SingleLiveEvent<Unit>()

    fun loadList() {
        launch(false) {
            if (_uiState.value.pageStatus == PageStatus.LOADING) {
                _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            }
            try {
                val list = MineRepository.getShippingAddressList()
                // The whole list is replaced: zero items gives EMPTY, one or more gives CONTENT.
                _uiState.update { it.copy(pageStatus = if (list.isEmpty()) PageStatus.EMPTY else PageStatus.CONTENT, addresses = list) }
            } catch (e: Exception) {
                // 加载失败时保留已有列表，仅在没有数据时显示空状态
                _uiState.update { s ->
                    val status = if (s.addresses.isEmpty()) PageStatus.EMPTY else PageStatus.ERROR
                    // With three addresses already shown, a failed load keeps all three and sets
                    // ERROR; with none shown it sets EMPTY.
                    s.copy(pageStatus = status)
                }
            }
        }
    }

    fun deleteAddress(id: Int) {
        launch {
            MineRepository.deleteShippingAddress(id)
            // The event is set before loadList starts, so it does not wait for the refreshed list.
            deleteSuccess.value = Unit
            loadList()
        }
    }

    fun updateDefaultAddress(id: Int, name: String, phone: String, province: String, city: String, district: String, detailAddress: String) {
        launch {
            // 带上 isDefault=1，使修改后的地址成为新的默认地址
            MineRepository.updateShippingAddress(id, name, phone, province, city, district, detailAddress, 1)
            updateSuccess.value = Unit
            loadList()
        }
    }

    fun addAddress(name: String, phone: String, province: String, city: String, district: String, detailAddress: String, isDefault: Int = 1) {
        launch {
            MineRepository.addShippingAddress(name, phone, province, city, district, detailAddress, isDefault)
            // There is no reload here, so the list keeps its old contents until loadList runs
            // again.
            saveSuccess.value = Unit
        }
    }

    fun updateAddress(id: Int, name: String, phone: String, province: String, city: String, district: String, detailAddress: String, isDefault: Int = 1) {
        launch {
            MineRepository.updateShippingAddress(id, name, phone, province, city, district, detailAddress, isDefault)
            // Passes the caller's isDefault through, unlike updateDefaultAddress, which always
            // sends 1.
            saveSuccess.value = Unit
        }
    }
}
