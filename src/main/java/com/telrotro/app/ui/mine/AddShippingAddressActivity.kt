/*
 * Creates a new shipping address, or edits an existing one when the intent carries an EXTRA_ID
 * greater than 0. Callers build the edit extras with editBundle, and bindEditData reads them back
 * to prefill the form. The region is held in three fields, filled either from those extras or by
 * the AddressPicker dialog. submitAddress stops at the first failing check, then calls
 * updateAddress or addAddress on the view model. The saveSuccess observer shows a toast and closes
 * the screen.
 */
package com.telrotro.app.ui.mine

import androidx.core.os.bundleOf
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddShippingAddressBinding
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.checkBlank
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.utils.RegexValid

class AddShippingAddressActivity :
    ShyBaseActivity<ShippingAddressViewModel, ActivityAddShippingAddressBinding>() {

    /**
     * These region parts, not the etRegion text, are what submitAddress checks and sends.
     */
    private var selectedProvince = ""
    private var selectedCity = ""
    private var selectedDistrict = ""
    /**
     * New addresses start marked default, and edit mode overwrites this from EXTRA_IS_DEFAULT.
     */
    private var isDefaultChecked = true
    /**
     * A missing EXTRA_ID reads as 0, and any id of 0 or less opens the screen in create mode.
     */
    private val editingId by lazy { intent.getIntExtra(EXTRA_ID, 0) }
    private val isEditMode get() = editingId > 0

    override fun ActivityAddShippingAddressBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (isEditMode) R.string.shipping_address_edit_title else R.string.shipping_address_add_btn
        )
        if (isEditMode) bindEditData() else {
            isDefaultChecked = true
            updateDefaultCheckUi()
        }
        layoutDefault.click { toggleDefaultCheck() }
        etRegion.click { showRegionPicker() }
        btnSave.click { submitAddress() }
    }

    override fun initObserve() {
        viewModel.saveSuccess.observe(this) {
            showToast(getString(R.string.shipping_address_save_success))
            finish()
        }
    }

    private fun ActivityAddShippingAddressBinding.bindEditData() {
        etName.setText(intent.getStringExtra(EXTRA_NAME).orEmpty())
        etPhone.setText(intent.getStringExtra(EXTRA_PHONE).orEmpty())
        etDetail.setText(intent.getStringExtra(EXTRA_DETAIL_ADDRESS).orEmpty())
        selectedProvince = intent.getStringExtra(EXTRA_PROVINCE).orEmpty()
        selectedCity = intent.getStringExtra(EXTRA_CITY).orEmpty()
        selectedDistrict = intent.getStringExtra(EXTRA_DISTRICT).orEmpty()
        // Blank parts are dropped before joining. A province "P", blank city and district "D"
        // shows "P-D", but submit rejects it until a full region is picked.
        etRegion.setText(
            listOf(selectedProvince, selectedCity, selectedDistrict)
                .filter { it.isNotBlank() }
                .joinToString("-"),
        )
        // Only the value 1 counts as default, so a missing or other value leaves the box
        // unchecked.
        isDefaultChecked = intent.getIntExtra(EXTRA_IS_DEFAULT, 0) == 1
        updateDefaultCheckUi()
    }

    private fun toggleDefaultCheck() {
        isDefaultChecked = !isDefaultChecked
        updateDefaultCheckUi()
    }

    private fun updateDefaultCheckUi() {
        binding.ivDefaultCheck.setImageResource(
            if (isDefaultChecked) R.drawable.ic_gxt_address_default_checkbox_checked
            else R.drawable.ic_gxt_address_default_checkbox_normal,
        )
    }

    private fun showRegionPicker() {
        AddressPicker(this).apply {
            setAddressMode(0)
            // Preselect only a complete region
            if (selectedProvince.isNotBlank() && selectedCity.isNotBlank() && selectedDistrict.isNotBlank()) {
                setDefaultValue(selectedProvince, selectedCity, selectedDistrict)
            }
            // A pick replaces all three parts and rebuilds the field text as
            // "province-city-district".
            setOnAddressPickedListener { province, city, district ->
                selectedProvince = province.name
                selectedCity = city.name
                selectedDistrict = district.name
                binding.etRegion.setText("$selectedProvince-$selectedCity-$selectedDistrict")
            }
            show()
        }
    }

    private fun submitAddress() {
        // Checks run in this order: name, phone, phone format, region, detail. The first failure
        // returns without a request.
        val name = checkBlank(binding.etName) ?: return
        val phone = checkBlank(binding.etPhone) ?: return
        if (!RegexValid.isValidPhoneNumber(phone)) {
            showToast(getString(R.string.hint_enter_valid_phone))
            return
        }
        // The region is required in full, because the picker is the only source of a region
        // besides the edit extras.
        if (selectedProvince.isBlank() || selectedCity.isBlank() || selectedDistrict.isBlank()) {
            showToast(getString(R.string.shipping_address_select_region_toast))
            return
        }
        val detail = checkBlank(binding.etDetail) ?: return
        // The checkbox state is sent as 1 or 0.
        val isDefault = if (isDefaultChecked) 1 else 0
        // Edit mode updates the record with editingId, and the result reaches the saveSuccess
        // observer either way.
        if (isEditMode) {
            viewModel.updateAddress(
                editingId,
                name,
                phone,
                selectedProvince,
                selectedCity,
                selectedDistrict,
                detail,
                isDefault,
            )
        } else {
            viewModel.addAddress(
                name,
                phone,
                selectedProvince,
                selectedCity,
                selectedDistrict,
                detail,
                isDefault,
            )
        }
    }

    companion object {
        const val EXTRA_ID = "extra_address_id"
        const val EXTRA_NAME = "extra_address_name"
        const val EXTRA_PHONE = "extra_address_phone"
        const val EXTRA_PROVINCE = "extra_address_province"
        const val EXTRA_CITY = "extra_address_city"
        const val EXTRA_DISTRICT = "extra_address_district"
        const val EXTRA_DETAIL_ADDRESS = "extra_address_detail"
        const val EXTRA_IS_DEFAULT = "extra_address_is_default"

        /**
         * The keys match the ones bindEditData and editingId read. For example, editBundle(5, …,
         * isDefault = 1) opens the edit title with the default box checked, and an id of 0 falls
         * back to create mode.
         */
        fun editBundle(
            id: Int,
            name: String,
            phone: String,
            province: String,
            city: String,
            district: String,
            detailAddress: String,
            isDefault: Int,
        ) = bundleOf(
            EXTRA_ID to id,
            EXTRA_NAME to name,
            EXTRA_PHONE to phone,
            EXTRA_PROVINCE to province,
            EXTRA_CITY to city,
            EXTRA_DISTRICT to district,
            EXTRA_DETAIL_ADDRESS to detailAddress,
            EXTRA_IS_DEFAULT to isDefault,
        )
    }
}
