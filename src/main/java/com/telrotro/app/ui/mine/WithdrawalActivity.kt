/*
 * Withdrawal form: the user picks a receive method, then an account for it, enters an amount and
 * submits through WithdrawalViewModel.withdraw. The feature_withdraw_yrwb_flow resource flag picks
 * between two layouts. The Yrwb layout adds a cash or policy wallet selector, a six-digit pay
 * password, withdraw-all, and automatic choice of the first account for a method. The other layout
 * keeps a separate account picker. The bank, wechat and alipay lists are refilled from each
 * uiState emission and read by the dialogs and click guards. cardType and cardID hold the current
 * choice, are -1 until chosen, and are reset after a successful withdrawal.
 */
package com.telrotro.app.ui.mine

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.drake.spannable.addSpan
import com.drake.spannable.span.ColorSpan
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalBinding
import com.telrotro.app.databinding.ItemWithdrawalTypeBinding
import com.telrotro.app.vm.WithdrawalViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.WithdrawalAccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlank
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import java.util.Locale

private const val PAY_PASSWORD_LENGTH = 6

private const val PAY_PASSWORD_DIGIT_SPACING_DP = 6

class WithdrawalActivity : ShyBaseActivity<WithdrawalViewModel, ActivityWithdrawalBinding>() {

    /**
     * Read lazily because resources are only needed once initView runs. The value never changes
     * for the life of the activity.
     */
    private val useYrwbWithdrawalFlow by lazy {
        resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)
    }

    private val cashWalletOnly by lazy {
        resources.getBoolean(R.bool.feature_withdraw_cash_wallet_only)
    }

    /** 0：现金钱包，1：保单钱包 */
    private var accountType = 0
    /**
     * Position of the chosen row in type, or -1 when none is chosen. Without Yrwb, 0 is the
     * primary/bank row and, with third-party rows on, 1 is WeChat and 2 is Alipay. With Yrwb, 0 is
     * bank and 1 is Alipay.
     */
    var cardType = -1
    /**
     * Id of the chosen receive account, taken from WithdrawalAccountItem.id, or -1 when none is
     * chosen.
     */
    var cardID = -1
    private var cashWalletBalance = 0.0
    private var policyWalletBalance = 0.0

    /**
     * Method rows for the first dialog, built once in initView. The dialog row position becomes
     * cardType, so the order of the adds below defines the cardType codes.
     */
    val type = mutableListOf<WithdrawalAccountItem>()
    val bank = mutableListOf<WithdrawalAccountItem>()
    val wechat = mutableListOf<WithdrawalAccountItem>()
    val alipay = mutableListOf<WithdrawalAccountItem>()
    private lateinit var payPasswordInput: DigitPasswordInput
    override fun ActivityWithdrawalBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_title)
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.withdrawal_records_title)
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        // Starts the first data load with the same two flags that onResume passes to
        // reloadAccounts.
        viewModel.loadInitial(useYrwbWithdrawalFlow, showThirdPartyAccounts())

        if (useYrwbWithdrawalFlow) {
            applyYrwbWithdrawalMode()
        }

        // Fills balances from the cached user so numbers appear before the first uiState emission,
        // which overwrites them later. tvBalance first gets the raw Double text, for example
        // "12.5". In Yrwb mode bindYrwbWalletBalances then replaces it with "12.50".
        UserCache.instance.user?.apply {
            this@initView.tvBalance.text = balance.toString()
            cashWalletBalance = balance
            policyWalletBalance = deposit_balance
            bindYrwbWalletBalances()
        }

        immersiveTitle.submit2.click {
            startPage(WithdrawalRecordActivity::class.java)
        }
        type.add(
            WithdrawalAccountItem(
                if (useYrwbWithdrawalFlow) getString(R.string.withdrawal_label_bank_pay)
                else primaryAccountName(),
                primaryAccountIcon(),
                0
            )
        )
        if (useYrwbWithdrawalFlow) {
            type.add(
                WithdrawalAccountItem(
                    getString(R.string.withdrawal_label_alipay_pay),
                    R.drawable.ic_alipay,
                    0
                )
            )
        } else if (showThirdPartyAccounts()) {
            type.add(
                WithdrawalAccountItem(getString(R.string.pay_channel_wechat), R.drawable.ic_wechat_pay, 0)
            )
            type.add(WithdrawalAccountItem(getString(R.string.pay_channel_alipay), R.drawable.ic_alipay, 0))
        }
        llType.click {
            if (type.isEmpty()) {
                showToast(getString(R.string.toast_bind_withdrawal_account))
                return@click
            }
            CustomDialog.show(
                object : OnBindView<CustomDialog>(R.layout.layout_withdrawal_type_dialog) {
                    override fun onBind(dialog: CustomDialog?, v: View?) {
                        v?.apply {
                            val recyclerView = findViewById<RecyclerView>(R.id.rvType)
                            recyclerView.setup {
                                addType<WithdrawalAccountItem>(R.layout.item_withdrawal_type)
                                onBind {
                                    getBinding<ItemWithdrawalTypeBinding>().ivPay.setImageResource(
                                        getModel<WithdrawalAccountItem>().icon
                                    )
                                    getBinding<ItemWithdrawalTypeBinding>().tvName.text =
                                        getModel<WithdrawalAccountItem>().name
                                }

                                // Choosing a method also changes which account list applies, so
                                // the account choice is redone here.
                                onClick(R.id.llType) {
                                    this@initView.etType.setText(getModel<WithdrawalAccountItem>().name)
                                    // layoutPosition matches the index in type because models is
                                    // set to that same list.
                                    cardType = layoutPosition
                                    // Yrwb has no account picker, so it takes the method's first
                                    // account at once. The other mode clears the account, so the
                                    // user must pick again from the new list.
                                    if (useYrwbWithdrawalFlow) {
                                        selectFirstAccountForYrwbMethod()
                                    } else {
                                        cardID = -1
                                        this@initView.etAccount.setText("")
                                    }
                                    if (!useYrwbWithdrawalFlow) {
                                        when (cardType) {
                                            // The bind link is shown only when the chosen method
                                            // has no account yet.
                                            0 -> this@initView.llBind.visibleOrGone(bank.isEmpty())
                                            1 -> this@initView.llBind.visibleOrGone(wechat.isEmpty())
                                            2 -> this@initView.llBind.visibleOrGone(alipay.isEmpty())
                                        }
                                    }
                                    getBinding<ItemWithdrawalTypeBinding>().ivSelect.setImageResource(R.drawable.ic_withdrawal_select_on)
                                    // The 300 ms delay lets the selected check icon show before
                                    // the dialog closes.
                                    this@initView.llType.postDelayed({
                                        dialog?.dismiss()
                                    }, 300)
                                }
                            }.models = type
                        }
                    }
                })
                .setCancelable(true)
                .setEnterAnimResId(0)
                .setAlignBaseViewGravity(llType, Gravity.BOTTOM)
                .show()
        }

        llAccount.click {
            // Passing this guard means cardType is 0, 1 or 2 and its list is not empty. The when
            // statement further down relies on that to pick the models.
            when (cardType) {
                0 -> if (bank.isEmpty()) {
                    showToast(getString(R.string.toast_bind_receive_bank))
                    return@click
                }

                1 -> if (wechat.isEmpty()) {
                    showToast(getString(R.string.toast_bind_receive_wechat))
                    return@click
                }

                2 -> if (alipay.isEmpty()) {
                    showToast(getString(R.string.toast_bind_receive_alipay))
                    return@click
                }

                else -> {
                    showToast(getString(R.string.toast_select_receive_account_type))
                    return@click
                }
            }
            CustomDialog.show(
                object : OnBindView<CustomDialog>(R.layout.layout_withdrawal_type_dialog) {
                    override fun onBind(dialog: CustomDialog?, v: View?) {
                        v?.apply {
                            val recyclerView = findViewById<RecyclerView>(R.id.rvType)
                            recyclerView.setup {
                                addType<WithdrawalAccountItem>(R.layout.item_withdrawal_type)
                                onBind {
                                    getBinding<ItemWithdrawalTypeBinding>().ivPay.setImageResource(
                                        getModel<WithdrawalAccountItem>().icon
                                    )
                                    // Bank cards that are not platform accounts show the name and
                                    // the last four characters of the account. For example, name
                                    // "Bank" with account "6222001234567890" gives "Bank(7890)".
                                    // Other accounts show the account text as it is.
                                    if (cardType == 0 && !usePlatformAccount()) {
                                        getBinding<ItemWithdrawalTypeBinding>().tvName.text =
                                            getModel<WithdrawalAccountItem>().name + "(" + getModel<WithdrawalAccountItem>().account.substring(
                                                getModel<WithdrawalAccountItem>().account.length - 4
                                            ) + ")"
                                    } else {
                                        getBinding<ItemWithdrawalTypeBinding>().tvName.text =
                                            getModel<WithdrawalAccountItem>().account
                                    }
                                }

                                onClick(R.id.llType) {
                                    if (cardType == 0 && !usePlatformAccount()) {
                                        this@initView.etAccount.setText(getModel<WithdrawalAccountItem>().name + "(" + getModel<WithdrawalAccountItem>().account.substring(
                                            getModel<WithdrawalAccountItem>().account.length - 4
                                        ) + ")")
                                    } else {
                                        this@initView.etAccount.setText(getModel<WithdrawalAccountItem>().account)
                                    }
                                    // Only the id is sent on withdraw. etAccount holds just the
                                    // display text.
                                    cardID = getModel<WithdrawalAccountItem>().id
                                    getBinding<ItemWithdrawalTypeBinding>().ivSelect.setImageResource(R.drawable.ic_withdrawal_select_on)
                                    this@initView.llType.postDelayed({
                                        dialog?.dismiss()
                                    }, 300)
                                }
                            }
                            // Models are chosen after setup from the cardType at the time the
                            // dialog is built.
                            when (cardType) {
                                0 -> recyclerView.bindingAdapter.models = bank
                                1 -> recyclerView.bindingAdapter.models = wechat
                                2 -> recyclerView.bindingAdapter.models = alipay
                            }
                        }
                    }
                }).setCancelable(true)
                .setEnterAnimResId(0)
                .setAlignBaseViewGravity(llAccount, Gravity.BOTTOM)
                .show()
        }
        tvBind.click {
            // Binding needs real-name verification, and a missing cached user counts as
            // unverified.
            if (UserCache.instance.user?.is_verify != 1) {
                showToast(getString(R.string.toast_complete_real_name_first))
                return@click
            }
            when (cardType) {
                0 -> startPage(AddBankActivity::class.java)
                // Position 1 is Alipay in Yrwb mode and WeChat otherwise, so the add page gets
                // type 3 (Alipay) or 4 (WeChat) to match.
                1 -> startPage(
                    AddAliWechatActivity::class.java, bundleOf(
                        "type" to if (useYrwbWithdrawalFlow) 3 else 4
                    )
                )

                2 -> startPage(
                    AddAliWechatActivity::class.java, bundleOf(
                        "type" to 3
                    )
                )

                else ->  showToast(getString(R.string.toast_select_receive_method))

            }
        }

        // The checks run in order: amount, wallet, method, account, then pay password. Only the
        // first failing check shows its message.
        tvWithdrawal.click {
            // Blank or non-numeric input stops here with nothing submitted; checkBlank may show
            // its own message first.
            val amount = checkBlank(etMoney)?.toDoubleOrNull() ?: return@click
            if (useYrwbWithdrawalFlow && accountType == -1) {
                showToast(getString(R.string.withdraw_select_wallet_toast))
                return@click
            }
            if (cardType == -1) {
                showToast(getString(R.string.toast_select_receive_method))
                return@click
            }
            if (cardID == -1) {
                showToast(getString(R.string.toast_select_receive_account))
                return@click
            }
            // Only Yrwb mode collects a pay password. The other mode sends an empty string.
            val payPwd = if (useYrwbWithdrawalFlow) payPasswordInput.getPassword() else ""
            // The password must be exactly six characters. A shorter one refocuses the digit boxes
            // and opens the keyboard.
            if (useYrwbWithdrawalFlow && payPwd.length != 6) {
                showToast(getString(R.string.withdraw_enter_pay_password))
                payPasswordInput.focus()
                return@click
            }
            viewModel.withdraw(amount, cardID, accountType, payPwd)
        }

    }

    override fun initObserve() {
        // Each emission replaces all three account lists and both balances, so clearing before
        // addAll keeps entries from piling up across reloads.
        collectUiState(viewModel.uiState) { data ->
            bank.clear()
            wechat.clear()
            alipay.clear()
            bank.addAll(data.bankAccounts)
            wechat.addAll(data.wechatAccounts)
            alipay.addAll(data.alipayAccounts)
            cashWalletBalance = data.cashWalletBalance
            policyWalletBalance = data.policyWalletBalance
            bindYrwbWalletBalances()
            // Builds "label + minimum amount + yuan unit". Only the minimum amount is colored,
            // using the span color.
            val minAmount = getString(R.string.withdrawal_min_amount_label).addSpan(
                data.minWithdrawAmount,
                arrayOf(
                    ColorSpan(
                        ContextCompat.getColor(
                            this@WithdrawalActivity,
                            io.openim.android.ouicore.R.color.color_FF381F
                        )
                    )
                )
            )
            binding.tvMax.text = minAmount.addSpan(getString(R.string.currency_yuan_unit))
        }
        // After a successful submit the form is emptied and both selections go back to -1, so a
        // new withdrawal starts from a fresh choice. The records page then opens.
        viewModel.withdrawSuccess.observe(this) {
            showToast(getString(R.string.toast_withdrawal_submitted))
            binding.etMoney.setText("")
            binding.etType.setText("")
            binding.etAccount.setText("")
            cardType = -1
            cardID = -1
            if (useYrwbWithdrawalFlow) {
                payPasswordInput.clear()
            }
            startPage(WithdrawalRecordActivity::class.java)
        }
    }

    /**
     * Runs on every resume, including the return from the add-bank, add-Alipay/WeChat or
     * verification pages, so newly bound accounts are requested again.
     */
    override fun onResume() {
        super.onResume()
        viewModel.reloadAccounts(useYrwbWithdrawalFlow, showThirdPartyAccounts())
    }

    private fun showThirdPartyAccounts(): Boolean =
        resources.getBoolean(R.bool.config_withdraw_show_third_party_accounts)

    /** 是否使用平台收款账户 */
    private fun usePlatformAccount(): Boolean =
        resources.getBoolean(R.bool.config_withdraw_use_platform_account)

    private fun primaryAccountName(): String = getString(R.string.withdrawal_primary_account_name)

    private fun primaryAccountIcon(): Int = if (usePlatformAccount()) {
        R.drawable.ic_ailux_withdrawal
    } else {
        R.drawable.ic_union_pay
    }

    /**
     * Switches the layout to Yrwb mode and defaults to the cash wallet. It is the only place
     * payPasswordInput is assigned, and every use of it in this class is behind
     * useYrwbWithdrawalFlow.
     */
    private fun applyYrwbWithdrawalMode() {
        accountType = 0
        binding.clBalance.visibility = View.GONE
        binding.llYrwbWalletSelector.visibility = View.VISIBLE
        binding.llPayPassword.visibility = View.VISIBLE
        binding.tvReceivePaymentMethodLabel.setText(R.string.receive_payment_method)
        binding.tvReceiveAccountLabel.visibility = View.GONE
        binding.llAccount.visibility = View.GONE
        binding.tvWithdrawAll.visibility = View.VISIBLE
        binding.immersiveTitle.submit2.visibility = View.GONE

        // In cash-only mode no wallet row is clickable and accountType stays 0. Otherwise the two
        // rows switch accountType and redraw the check marks and the balance.
        if (cashWalletOnly) {
            binding.applyCashWalletOnlyMode()
        } else {
            binding.rowCashWallet.click {
                accountType = 0
                updateWalletChecks()
            }
            binding.rowPolicyWallet.click {
                accountType = 1
                updateWalletChecks()
            }
        }

        // The hint is cleared on focus and on click, since a click on an already focused field
        // does not fire a focus change.
        binding.etMoney.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.etMoney.hint = ""
            }
        }
        binding.etMoney.setOnClickListener {
            binding.etMoney.hint = ""
        }
        // Fills the amount from the wallet now in use, for example a 12.5 cash balance gives
        // "12.50".
        binding.tvWithdrawAll.click {
            binding.etMoney.setText(
                if (cashWalletOnly || accountType == 0) {
                    formatWalletBalance(cashWalletBalance)
                } else {
                    formatWalletBalance(policyWalletBalance)
                }
            )
        }
        payPasswordInput = DigitPasswordInput(
            binding.llPayPasswordDigits,
            binding.etPayPassword
        )
        // Draws the first check state and balances for the default cash wallet.
        updateWalletChecks()
    }

    /**
     * Fixes the choice to the cash wallet and hides the policy row and its check mark, leaving no
     * way to switch wallets.
     */
    private fun ActivityWithdrawalBinding.applyCashWalletOnlyMode() {
        accountType = 0
        tvWithdrawWalletLabel.setText(R.string.withdraw_cash_wallet)
        rowCashWallet.isClickable = false
        rowCashWallet.isFocusable = false
        tvCashWalletCheck.visibility = View.GONE
        rowPolicyWallet.visibility = View.GONE
        // 同时隐藏保单钱包行前后相邻的视图
        (rowPolicyWallet.parent as? ViewGroup)?.let { parent ->
            val index = parent.indexOfChild(rowPolicyWallet)
            // The bounds checks keep the neighbour lookup inside the parent's children when the
            // policy row is first or last.
            if (index > 0) {
                parent.getChildAt(index - 1).visibility = View.GONE
            }
            if (index + 1 < parent.childCount) {
                parent.getChildAt(index + 1).visibility = View.GONE
            }
        }
    }

    /**
     * Only positions 0 (bank) and 1 (Alipay) exist in Yrwb mode. Any other position, or an empty
     * list, leaves no account (-1) and shows the bind link.
     */
    private fun selectFirstAccountForYrwbMethod() {
        val item = when (cardType) {
            0 -> bank.firstOrNull()
            1 -> alipay.firstOrNull()
            else -> null
        }
        cardID = item?.id ?: -1
        binding.etAccount.setText(item?.account ?: "")
        binding.llBind.visibleOrGone(item == null)
    }

    /**
     * Does nothing outside Yrwb mode, where the wallet views are not shown. Both the uiState
     * observer and wallet switching call it.
     */
    private fun bindYrwbWalletBalances() {
        if (!useYrwbWithdrawalFlow) return
        binding.tvCashWalletBalance.text = getString(
            R.string.wallet_amount_yuan_fmt,
            formatWalletBalance(cashWalletBalance)
        )
        if (!cashWalletOnly) {
            binding.tvPolicyWalletBalance.text = getString(
                R.string.wallet_amount_yuan_fmt,
                formatWalletBalance(policyWalletBalance)
            )
        }
        // The main balance follows the selected wallet, and cash-only mode always uses the cash
        // balance.
        binding.tvBalance.text = if (cashWalletOnly || accountType == 0) {
            formatWalletBalance(cashWalletBalance)
        } else {
            formatWalletBalance(policyWalletBalance)
        }
    }

    /**
     * Only the selected wallet's check gets the selected color. Cash-only mode stops after the
     * balances because its check views are hidden.
     */
    private fun updateWalletChecks() {
        bindYrwbWalletBalances()
        if (cashWalletOnly) return
        binding.tvCashWalletCheck.background = checkBackground(
            accountType == 0
        )
        binding.tvPolicyWalletCheck.background = checkBackground(
            accountType == 1
        )
    }

    /**
     * Returns a new rounded rectangle each call. A 6 dp radius becomes 18 px at density 3.
     */
    private fun checkBackground(selected: Boolean) =
        GradientDrawable().apply {
            cornerRadius = 6 * resources.displayMetrics.density
            setColor(
                ContextCompat.getColor(
                    this@WithdrawalActivity,
                    if (selected) R.color.withdrawal_digit_selected else R.color.withdrawal_digit_unselected
                )
            )
        }

    /**
     * Always two decimals with a point, e.g. 12.5 gives "12.50", so withdraw-all fills the amount
     * field with text that the amount check parses.
     */
    private fun formatWalletBalance(amount: Double): String =
        String.format(Locale.US, "%.2f", amount)

    /**
     * Six display boxes that mirror an EditText. The EditText holds the real text, and the boxes
     * only show a dot for each typed character.
     */
    private inner class DigitPasswordInput(
        private val digitContainer: android.widget.LinearLayout,
        private val editText: EditText
    ) {
        private val digitViews = mutableListOf<TextView>()

        init {
            // Boxes start at 46 dp with 6 dp gaps. They are resized once the container has its
            // width.
            repeat(6) {
                val textView = TextView(this@WithdrawalActivity).apply {
                    layoutParams = android.widget.LinearLayout.LayoutParams(dp(46), dp(46)).apply {
                        if (it > 0) {
                            marginStart = dp(6)
                        }
                    }
                    background = getDrawable(R.drawable.bg_payment_password_digit_box)
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    textSize = 18f
                }
                digitContainer.addView(textView)
                digitViews.add(textView)
            }
            // Posted so that the container has been laid out and width holds its measured size.
            digitContainer.post {
                applyEqualDigitSize()
            }
            // Tapping the boxes focuses the EditText and asks for the keyboard.
            digitContainer.click {
                focus()
            }
            editText.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Every text change redraws all six boxes from the full current text.
                override fun afterTextChanged(s: android.text.Editable?) {
                    updateDigits(s?.toString().orEmpty())
                }
            })
        }

        fun getPassword(): String = editText.text?.toString().orEmpty()

        fun clear() {
            editText.setText("")
        }

        // The keyboard request is posted so it runs after the focus change has taken effect.
        fun focus() {
            editText.requestFocus()
            editText.post {
                val imm =
                    getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // For example "123" fills the first three boxes with dots and clears the last three.
        // Characters past six are kept in the EditText but not shown.
        fun updateDigits(password: String) {
            digitViews.forEachIndexed { index, textView ->
                textView.text = if (index < password.length) "●" else ""
            }
        }

        // The gaps are taken out before dividing the width evenly. For example, a 1000 px width at
        // density 3 leaves 1000 − 18×5 = 910, and 910 / 6 = 151 px per box. coerceAtLeast(1) keeps
        // the size positive when the width is still 0.
        private fun applyEqualDigitSize() {
            val totalGap = dp(6) * (digitViews.size - 1)
            val digitSize = ((digitContainer.width - totalGap) / digitViews.size).coerceAtLeast(1)
            digitViews.forEachIndexed { index, textView ->
                textView.layoutParams = android.widget.LinearLayout.LayoutParams(
                    digitSize,
                    digitSize
                ).apply {
                    if (index > 0) {
                        marginStart = dp(6)
                    }
                }
            }
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example 6 dp at
     * density 2.75 gives 16.5 + 0.5 = 17 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

}
