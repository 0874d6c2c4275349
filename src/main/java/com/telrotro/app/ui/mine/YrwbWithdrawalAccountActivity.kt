/*
 * Shows the user's bound withdrawal accounts in one list and lets them unbind an account or add
 * one. Each account's type code splits it into an Alipay list or a bank card list. refreshUi then
 * merges the two lists into the RecyclerView and switches the empty hint. Unbinding goes through a
 * confirm dialog to the view model, and its deleteSuccess signal broadcasts a UserInfoUpdate event
 * and reloads the list. Adding checks a per-type limit of three, then a real-name guard, before
 * opening the add page.
 */
package com.telrotro.app.ui.mine

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.brv.utils.bindingAdapter
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalAccountYrwbBinding
import com.telrotro.app.databinding.ItemYrwbWithdrawalAccountBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatBank
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

/** 提现账户列表。 */
class YrwbWithdrawalAccountActivity :
    ShyBaseActivity<WithdrawalAccountViewModel, ActivityWithdrawalAccountYrwbBinding>() {

    companion object {
        /**
         * These codes are compared with AccountItem.type, and accounts with any other type are
         * filtered out in initObserve and never displayed.
         */
        private const val BANK_TYPE = 1 // 银行卡
        private const val ALIPAY_TYPE = 3 // 支付宝
        /**
         * The limit applies to each type separately: with three Alipay accounts bound, adding
         * Alipay shows a toast but adding a bank card still proceeds.
         */
        private const val MAX_BIND_COUNT = 3 // 每种账户最多绑定数
    }

    /**
     * Only the uiState collector fills these lists, and tryOpenAdd reads them. Before the first
     * load they are empty, so the limit check passes.
     */
    private var alipayAccounts: List<AccountItem> = emptyList()
    private var bankAccounts: List<AccountItem> = emptyList()

    override fun ActivityWithdrawalAccountYrwbBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_account_title)

        // The adapter must be set up before loadAccounts, because refreshUi assigns to
        // rvAccounts.bindingAdapter when the state arrives.
        setupAccountList(this)
        setupAddSlots(this)

        viewModel.loadAccounts()
    }

    /** 已绑定账户列表。 */
    private fun setupAccountList(binding: ActivityWithdrawalAccountYrwbBinding) {
        binding.rvAccounts.linear().setup {
            addType<AccountItem>(R.layout.item_yrwb_withdrawal_account)
            onBind {
                val item = getBinding<ItemYrwbWithdrawalAccountBinding>()
                val account = getModel<AccountItem>()
                val isAlipay = account.type == ALIPAY_TYPE

                item.tvType.text = getString(
                    if (isAlipay) R.string.pay_channel_alipay else R.string.withdrawal_type_bank_card
                )

                // Rows are recycled, so each branch sets every line's text and visibility. The
                // bank branch re-shows tvLine4 because an Alipay row that used the same view hid
                // it.
                if (isAlipay) {
                    item.tvLine1.text = account.user_name
                    item.tvLine2.text = account.card_number
                    item.tvLine3.visibleOrGone(false)
                    item.tvLine4.visibleOrGone(false)
                } else {
                    item.tvLine1.text = account.user_name
                    item.tvLine2.text = account.bank_name
                    item.tvLine3.text = account.open_branch
                    item.tvLine4.text = account.card_number.formatBank(false)
                    // The branch line is hidden when the bank account has no branch text.
                    item.tvLine3.visibleOrGone(account.open_branch.isNotBlank())
                    item.tvLine4.visibleOrGone(true)
                }
            }

            /* 解绑：确认后请求，成功后全局刷新资料再回调重载列表 */
            onClick(R.id.tvDelete) {
                // The model is read from the clicked row, so the dialog and the delete call act on
                // that row's account.
                val account = getModel<AccountItem>()
                val isAlipay = account.type == ALIPAY_TYPE
                CommonDialogShowUtils.showConfirmDialog(
                    this@YrwbWithdrawalAccountActivity,
                    getString(
                        if (isAlipay) R.string.yrwb_withdrawal_unbind_alipay_title
                        else R.string.yrwb_withdrawal_unbind_bank_title
                    ),
                    getString(
                        if (isAlipay) R.string.yrwb_withdrawal_unbind_alipay_message
                        else R.string.yrwb_withdrawal_unbind_bank_message
                    ),
                    {
                        // The list is not changed here; the reload happens when deleteSuccess
                        // fires in initObserve.
                        viewModel.deleteWithdrawal(account.id)
                    }
                )
            }
        }
    }

    /** 两张「添加」按钮：图标 + 文案 + 点击跳转。 */
    private fun setupAddSlots(binding: ActivityWithdrawalAccountYrwbBinding) {
        bindAddSlot(binding.slotAlipay.root, R.drawable.ic_yrwb_withdrawal_alipay, R.string.yrwb_withdrawal_add_alipay) {
            tryOpenAdd(true)
        }
        bindAddSlot(binding.slotBank.root, R.drawable.ic_yrwb_withdrawal_bank, R.string.yrwb_withdrawal_add_bank) {
            tryOpenAdd(false)
        }
    }

    private fun bindAddSlot(
        root: android.view.View,
        iconRes: Int,
        labelRes: Int,
        onClick: () -> Unit
    ) {
        // Each slot layout must contain views with the ids ivIcon and tvLabel.
        root.findViewById<ImageView>(R.id.ivIcon).setImageResource(iconRes)
        root.findViewById<TextView>(R.id.tvLabel).setText(labelRes)
        root.click { onClick() }
    }

    /** 先判断绑定上限，再校验实名并跳转添加页。 */
    private fun tryOpenAdd(isAlipay: Boolean) {
        val current = if (isAlipay) alipayAccounts else bankAccounts
        if (current.size >= MAX_BIND_COUNT) {
            showToast(getString(R.string.yrwb_withdrawal_max_bind_toast))
            return
        }
        // The add page opens only from inside the callback passed to the real-name guard.
        RealNameVerificationGuard.ensureVerified(this) {
            if (isAlipay) startPage(YrwbAddAlipayActivity::class.java)
            else startPage(YrwbAddBankActivity::class.java)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            alipayAccounts = state.accounts.filter { it.type == ALIPAY_TYPE }
            bankAccounts = state.accounts.filter { it.type == BANK_TYPE }
            refreshUi()
        }
        /* 删除成功：全局 UserInfoUpdate + 本地再拉账户列表 */
        viewModel.deleteSuccess.observe(this) {
            // The post runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            // This activity also observes UserInfoUpdate, so a single delete can trigger two
            // loadAccounts calls.
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            viewModel.loadAccounts()
        }
        /* 收到全局用户信息更新时，也拉一次账户列表 */
        FlowEvent.observe(this, FlowBean::class.java) { event ->
            if (event.event == FlowType.UserInfoUpdate) viewModel.loadAccounts()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume makes an account added on the add pages appear when the user
        // returns. On first start, both initView and onResume call load.
        viewModel.loadAccounts()
    }

    private fun refreshUi() {
        // Alipay accounts always come first, then bank cards, whatever order the server used. For
        // example, [bank, alipay, bank] is shown as [alipay, bank, bank].
        val models = buildList {
            addAll(alipayAccounts)
            addAll(bankAccounts)
        }
        val isEmpty = models.isEmpty()
        binding.tvEmptyHint.visibleOrGone(isEmpty)
        binding.rvAccounts.visibleOrGone(!isEmpty)
        binding.rvAccounts.bindingAdapter.models = models
    }
}
