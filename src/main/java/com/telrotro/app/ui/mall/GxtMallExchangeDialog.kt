/*
 * Confirms an exchange in the points mall inside a bottom dialog: it rebuilds the product from its
 * arguments, lets the user pick a quantity capped by stock, shows the total in points and sends
 * the order through the parent fragment's ExchangeMallViewModel. Address data comes from the
 * activity-scoped ShippingAddressViewModel. Both its state stream and onStart feed
 * applyAddressList, which picks the address to show and then posts the binding so it runs only
 * while the view still exists. An address chosen in the picker is held as a pending id and applied
 * on the next list load.
 */
package com.telrotro.app.ui.mall

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogGxtMallExchangeBinding
import com.telrotro.app.ui.mine.AddShippingAddressActivity
import com.telrotro.app.ui.mine.ShippingAddressActivity
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseDialogFragment
import com.telrotro.shybase.model.MallScoreProduct
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import java.text.DecimalFormat

/**
 * 兑换确认弹窗
 */
class GxtMallExchangeDialog : ShyBaseDialogFragment<DialogGxtMallExchangeBinding>() {

    /**
     * Scoped to the parent fragment, so the dialog has to be shown as a child fragment, because
     * requireParentFragment throws otherwise. It shares order state with the page that opened it.
     */
    private val mallViewModel: ExchangeMallViewModel by viewModels({ requireParentFragment() })
    private val addressViewModel: ShippingAddressViewModel by activityViewModels()

    private lateinit var product: MallScoreProduct

    private var quantity: Int = 1
    private var selectedAddress: ShippingAddressItem? = null
    /**
     * Id returned by the address picker and not yet matched against a loaded list; 0 means no
     * pending choice.
     */
    private var pendingSelectedAddressId: Int = 0

    /**
     * A missing result or missing extra gives 0, which applyAddressList treats as no choice.
     */
    private val addressPageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        pendingSelectedAddressId = result.data?.getIntExtra("result_selected_address_id", 0) ?: 0
    }
    private val addAddressPageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // 返回后由 onStart 重新加载地址列表
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_NAME = "name"
        private const val ARG_IMAGE = "image"
        private const val ARG_PRICE_SCORE = "price_score"
        private const val ARG_STOCK = "stock"

        /**
         * The product travels in the arguments so that it survives re-creation of the fragment.
         * readProduct must read exactly these keys.
         */
        fun newInstance(product: MallScoreProduct): GxtMallExchangeDialog {
            return GxtMallExchangeDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, product.id)
                    putString(ARG_NAME, product.name)
                    putString(ARG_IMAGE, product.image)
                    putDouble(ARG_PRICE_SCORE, product.priceScore)
                    putInt(ARG_STOCK, product.stock)
                }
            }
        }

        private fun readProduct(bundle: Bundle): MallScoreProduct = MallScoreProduct(
            id = bundle.getInt(ARG_ID),
            name = bundle.getString(ARG_NAME).orEmpty(),
            image = bundle.getString(ARG_IMAGE).orEmpty(),
            priceScore = bundle.getDouble(ARG_PRICE_SCORE),
            stock = bundle.getInt(ARG_STOCK),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // requireArguments throws if the dialog was built without newInstance, and readProduct
        // turns missing strings into empty text.
        product = readProduct(requireArguments())
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogGxtMallExchangeBinding =
        DialogGxtMallExchangeBinding.inflate(inflater, container, false)

    override fun setupDialogWindow() {
        super.setupDialogWindow()
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initView() {
        binding.ivProduct.loadImg(product.image)
        binding.tvProductName.text = product.name
        binding.tvPriceNumber.text = formatScore(product.priceScore)
        binding.tvNoAddressLink.paintFlags = binding.tvNoAddressLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Resets to 1 every time the view is built, so a re-created dialog starts from one item
        // again.
        quantity = 1
        updateQuantityUi()

        binding.btnClose.click { safeDismiss() }
        binding.btnMinus.click { changeQuantity(-1) }
        binding.btnPlus.click { changeQuantity(1) }
        binding.layoutAddress.click { openSelectAddressPage() }
        binding.tvChangeAddress.click { openSelectAddressPage() }
        binding.layoutNoAddress.click { openAddAddressPage() }
        binding.tvNoAddressLink.click { openAddAddressPage() }
        binding.btnSubmit.click { submitOrder() }
    }

    override fun initData() {
        refreshAddressList()
    }

    override fun onStart() {
        super.onStart()
        // 打开弹窗时先用已加载的地址补一次绑定，再刷新列表
        addressViewModel.uiState.value.addresses.takeIf { it.isNotEmpty() }?.let { applyAddressList(it) }
        refreshAddressList()
    }

    override fun initObservers() {
        collectUiState(addressViewModel.uiState) { state ->
            applyAddressList(state.addresses)
        }
    }

    private fun openSelectAddressPage() {
        addressPageLauncher.launch(
            Intent(requireContext(), ShippingAddressActivity::class.java).apply {
                putExtra("extra_select_mode", true)
            }
        )
    }

    private fun openAddAddressPage() {
        addAddressPageLauncher.launch(Intent(requireContext(), AddShippingAddressActivity::class.java))
    }

    private fun refreshAddressList() {
        addressViewModel.loadList()
    }

    /**
     * Address priority is the pending picker id, then is_default == 1, then the first item.
     * Example: pending 7, ids [3, 7], default 3 gives 7 and clears the pending id. If 7 is absent,
     * the id stays pending and 3 is shown.
     */
    private fun applyAddressList(list: List<ShippingAddressItem>) {
        selectedAddress = when {
            pendingSelectedAddressId > 0 -> list.firstOrNull { it.id == pendingSelectedAddressId }
                ?.also { pendingSelectedAddressId = 0 }
                ?: list.firstOrNull { it.is_default == 1 }
                ?: list.firstOrNull()
            else -> list.firstOrNull { it.is_default == 1 } ?: list.firstOrNull()
        }
        bindAddressSafely()
    }

    private fun bindAddressSafely() {
        // The runnable checks isAdded and the binding again because the dialog may close before it
        // runs, and runCatching drops any error raised while binding.
        view?.post {
            if (!isAdded || view == null || bindingOrNull == null) return@post
            runCatching { bindAddress() }
        }
    }

    private fun bindAddress() {
        val address = selectedAddress
        binding.layoutAddress.visibility = if (address != null) View.VISIBLE else View.GONE
        binding.layoutNoAddress.visibility = if (address != null) View.GONE else View.VISIBLE

        // With no address only the visibility changes, so the receiver fields keep their old text
        // while hidden.
        if (address == null) return

        binding.tvReceiverName.text = address.name
        binding.tvReceiverPhone.text = address.phone
        binding.tvAddress.text = address.fullAddress()
    }

    private fun changeQuantity(delta: Int) {
        // The bound is at least 1 so coerceIn always gets a valid range, even when stock is 0 or
        // negative. Example: stock 3 and quantity 3 plus 1 stays at 3.
        val maxStock = product.stock.coerceAtLeast(1)
        quantity = (quantity + delta).coerceIn(1, maxStock)
        updateQuantityUi()
    }

    private fun updateQuantityUi() {
        binding.tvQuantity.text = quantity.toString()
        binding.tvProductQty.text = getString(R.string.gxt_mall_product_qty_fmt, quantity)
        val total = product.priceScore * quantity
        binding.tvPayAmount.text = getString(R.string.gxt_mall_pay_points_deduct_fmt, formatScore(total))
        binding.btnMinus.alpha = if (quantity <= 1) 0.4f else 1f
        // Uses the same bound as changeQuantity, so plus is dimmed exactly when pressing it cannot
        // raise the quantity.
        binding.btnPlus.alpha = if (quantity >= product.stock.coerceAtLeast(1)) 0.4f else 1f
    }

    private fun submitOrder() {
        val address = selectedAddress
        if (address == null) {
            showToast(getString(R.string.gxt_mall_select_address_toast))
            return
        }
        // With stock 0 the quantity can still be 1, so this check is what stops the order.
        if (product.stock <= 0) {
            showToast(getString(R.string.gxt_mall_out_of_stock))
            return
        }
        // Computed the same way as the displayed total, so the points sent match what the user
        // saw, for example 12.5 × 3 = 37.5.
        val totalScore = product.priceScore * quantity
        mallViewModel.createOrder(
            productId = product.id,
            addressId = address.id,
            count = quantity,
            consumeScore = totalScore,
        )
    }

    /**
     * Whole values drop their decimals, so 40.0 becomes "40". Other values keep at most two
     * decimals, so 12.5 stays "12.5".
     */
    private fun formatScore(value: Double): String {
        return if (value % 1.0 == 0.0) value.toLong().toString()
        else DecimalFormat("0.##").format(value)
    }
}
