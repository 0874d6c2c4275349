/*
 * Lists the user's shipping addresses. When launched with the select-mode extra, it returns a
 * chosen address id to the caller. onResume reloads the list on every return to the page, so
 * additions and edits made on AddShippingAddressActivity show up. Each uiState emission becomes a
 * page status that switches between the list and the empty view. Row clicks open the edit page,
 * request a default-address update, or confirm a delete through the view model. In select mode,
 * choosing a non-default address with its default checkbox stores the id in pendingSelectAddressId
 * and returns it only after updateSuccess fires.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.content.Intent
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityShippingAddressBinding
import com.telrotro.app.databinding.ItemShippingAddressBinding
import com.telrotro.app.vm.ShippingAddressUiState
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils

/**
 * 收货地址列表页。
 *
 * - 默认模式：展示地址列表，支持设置默认、编辑、删除。
 * - 选择模式（`extra_select_mode = true`）：点击卡片直接把选中的地址 id 回传给上一页。
 */
class ShippingAddressActivity : ShyBaseActivity<ShippingAddressViewModel, ActivityShippingAddressBinding>() {

    /**
     * Read lazily from the launching intent; a missing extra means normal management mode.
     */
    private val selectMode by lazy { intent.getBooleanExtra(EXTRA_SELECT_MODE, false) }

    override fun ActivityShippingAddressBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (selectMode) R.string.gxt_mall_select_address_title else R.string.shipping_address_title
        )

        setupAddressList()

        // No bundle is passed, so the page opens empty for a new address; the list picks it up
        // through the reload in onResume.
        btnAdd.click {
            startPage(AddShippingAddressActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in initView refetches after every return from the add or edit
        // page.
        viewModel.loadList()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val resolved = resolvePageStatus(state)
            PageStatusViews.bind(
                resolved,
                listOf(binding.rvAddress),
                binding.tvEmpty
            )
            // 1 = 有数据
            if (resolved == PageStatus.CONTENT) {
                // Rows are replaced only for CONTENT, so during LOADING or EMPTY the adapter keeps
                // whatever models it last had while the views are switched.
                binding.rvAddress.bindingAdapter.setModels(state.addresses)
            }
        }

        // Only a toast is shown; the list itself changes only through a new uiState emission.
        viewModel.deleteSuccess.observe(this) {
            showToast(getString(R.string.shipping_address_delete_success))
        }
        viewModel.updateSuccess.observe(this) {
            // 选择模式下：点击未默认地址的"设为默认"后，成功回调再回传 id。
            if (selectMode && pendingSelectAddressId > 0) {
                finishWithSelectedAddress(pendingSelectAddressId)
                // Cleared so that a later updateSuccess cannot send the same id again.
                pendingSelectAddressId = 0
            }
        }
    }

    /**
     * Zero means nothing is pending; because the check is > 0, only positive ids are returned
     * through this path.
     */
    private var pendingSelectAddressId: Int = 0

    private fun ActivityShippingAddressBinding.setupAddressList() {
        rvAddress.linear().setup {
            addType<ShippingAddressItem>(R.layout.item_shipping_address)
            onBind {
                val item = getBinding<ItemShippingAddressBinding>()
                val model = getModel<ShippingAddressItem>()
                item.tvName.text = model.name
                item.tvPhone.text = model.phone
                item.tvAddress.text = model.fullAddress()
                // Only is_default == 1 shows the checked box; any other value shows it unchecked.
                bindDefaultCheck(item, model.is_default == 1)
            }
            // In select mode a card tap returns the id at once without changing the default
            // address.
            onClick(R.id.cardContent) {
                val model = getModel<ShippingAddressItem>()
                if (selectMode) {
                    finishWithSelectedAddress(model.id)
                    return@onClick
                }
                startPage(
                    AddShippingAddressActivity::class.java,
                    AddShippingAddressActivity.editBundle(
                        model.id,
                        model.name,
                        model.phone,
                        model.province,
                        model.city,
                        model.district,
                        model.detail_address,
                        model.is_default
                    )
                )
            }
            onClick(R.id.layoutDefault) {
                val model = getModel<ShippingAddressItem>()
                // An address that is already default sends no request; in select mode it is
                // returned directly.
                if (model.is_default == 1) {
                    if (selectMode) finishWithSelectedAddress(model.id)
                    return@onClick
                }
                // Example: in select mode, tapping the checkbox of non-default address 7 stores 7
                // and sends the update; when updateSuccess fires, the page finishes with 7.
                if (selectMode) pendingSelectAddressId = model.id
                viewModel.updateDefaultAddress(
                    model.id,
                    model.name,
                    model.phone,
                    model.province,
                    model.city,
                    model.district,
                    model.detail_address
                )
            }
            onClick(R.id.ivDelete) {
                val model = getModel<ShippingAddressItem>()
                val title = getString(R.string.shipping_address_delete_title)
                val message = getString(R.string.shipping_address_delete_message)
                // The delete runs only in the confirm callback; cancelling the dialog leaves the
                // list unchanged.
                CommonDialogShowUtils.showConfirmDialog(this@ShippingAddressActivity, title, message, {
                    viewModel.deleteAddress(model.id)
                })
            }
        }
    }

    private fun bindDefaultCheck(binding: ItemShippingAddressBinding, isDefault: Boolean) {
        val res = if (isDefault) {
            R.drawable.ic_gxt_address_default_checkbox_checked
        } else {
            R.drawable.ic_gxt_address_default_checkbox_normal
        }
        binding.ivDefaultCheck.setImageResource(res)
    }

    /**
     * The result carries only the id; the caller receives RESULT_OK and reads the int under
     * RESULT_SELECTED_ADDRESS_ID.
     */
    private fun finishWithSelectedAddress(addressId: Int) {
        val data = Intent().apply {
            putExtra(RESULT_SELECTED_ADDRESS_ID, addressId)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /** 0 = 加载中，1 = 有数据，2 = 空列表。 */
    private fun resolvePageStatus(state: ShippingAddressUiState): Int = when {
        // LOADING wins even when addresses are already present; any other status is decided only
        // by whether the list is empty.
        state.pageStatus == PageStatus.LOADING -> PageStatus.LOADING
        state.addresses.isEmpty() -> PageStatus.EMPTY
        else -> PageStatus.CONTENT
    }

    companion object {
        /** 启动 Intent：选择模式时设为 true，结果通过 [android.app.Activity.RESULT_OK] + [RESULT_SELECTED_ADDRESS_ID] 回传。 */
        const val EXTRA_SELECT_MODE = "extra_select_mode"

        /** 选择结果 key：int 类型，回传所选地址的 id。 */
        const val RESULT_SELECTED_ADDRESS_ID = "result_selected_address_id"
    }
}
