/*
 * Lists the user's withdrawal accounts in a refreshable page and lets them add, delete and mask or
 * unmask entries. A boolean resource picks one of two row layouts: platform accounts (holder name,
 * raw number, no default badge or eye icon) or bank cards (bank name, formatted number, default
 * badge, eye toggle). A refresh calls loadAccounts, and the collected UI state keeps only type 1
 * accounts, switching between the empty and content views. A successful delete posts a
 * UserInfoUpdate event, which this screen also observes to reload itself.
 */
package com.telrotro.app.ui.mine

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityBankBinding
import com.telrotro.app.databinding.ItemBankBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatBank
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class BankActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityBankBinding>() {

    override fun ActivityBankBinding.initView() {
        // Read once and captured by the bind and click lambdas, so every row uses the same mode
        // for the activity's lifetime.
        val usePlatformAccount =
            resources.getBoolean(R.bool.config_withdraw_use_platform_account)

        immersiveTitle.tvTitleBarTitle.text =
            getString(R.string.withdrawal_primary_account_name)
        tvAdd.text = getString(R.string.add_primary_account_title)
        page.onEmpty {
            findViewById<TextView>(R.id.tvContent).text =
                getString(R.string.primary_account_empty_hint)
        }
        tvAdd.click {
            startPage(AddBankActivity::class.java)
        }

        rvBank.setup {
            addType<AccountItem>(R.layout.item_bank)
            onBind {
                val itemBinding = getBinding<ItemBankBinding>()
                val model = getModel<AccountItem>()
                if (usePlatformAccount) {
                    itemBinding.tvName.text = model.user_name
                    itemBinding.tvType.text = getString(R.string.primary_account_number_label)
                    itemBinding.tvBank.text = model.card_number
                    itemBinding.tvDefault.visibleOrGone(false)
                    itemBinding.ivEye.visibleOrGone(false)
                } else {
                    itemBinding.tvName.text = model.bank_name
                    itemBinding.tvType.text = getString(R.string.debit_card_label)
                    itemBinding.tvBank.text = model.card_number.formatBank()
                    // The badge shows only when is_default is exactly 1; any other value hides it.
                    itemBinding.tvDefault.visibleOrGone(model.is_default == 1)
                    itemBinding.ivEye.visibleOrGone(true)
                }
            }
            onClick(
                R.id.tvDel,
            ) {
                CommonDialogShowUtils.showConfirmDialog(
                    this@BankActivity,
                    getString(R.string.dialog_unbind_bank_title),
                    getString(R.string.dialog_unbind_bank_message),
                    {
                        // The id is read from the clicked row's model when the user confirms, not
                        // when the dialog opens.
                        viewModel.deleteWithdrawal(
                            getModel<AccountItem>().id,
                        )
                    },
                )
            }
            onClick(R.id.ivEye) {
                // The eye icon is hidden in platform mode, and this guard also keeps the masking
                // flag from changing there.
                if (usePlatformAccount) return@onClick
                val itemBinding = getBinding<ItemBankBinding>()
                val model = getModel<AccountItem>()
                // Toggle masking of the card number
                model.isDesensitize = !model.isDesensitize
                itemBinding.tvBank.text = model.card_number.formatBank(model.isDesensitize)
                // The icon follows the new flag: true shows ic_eye_off, false shows ic_eye_on.
                itemBinding.ivEye.setImageResource(if (model.isDesensitize) R.drawable.ic_eye_off else R.drawable.ic_eye_on)
            }
        }

        // The handler is registered before the chained refresh() call, so the first load starts as
        // soon as the view is set up.
        page.onRefresh {
            viewModel.loadAccounts()
        }.refresh()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.page.finishRefresh()
            // Accounts with any type other than 1 are dropped before binding. An empty result
            // shows the empty hint set in initView.
            val accounts = state.accounts.filter { it.type == 1 }
            binding.rvBank.bindingAdapter.models = accounts
            if (accounts.isEmpty()) {
                binding.page.showEmpty()
            } else {
                binding.page.showContent()
            }
        }
        viewModel.deleteSuccess.observe(this) {
            // The post is launched in lifecycleScope, tying it to this activity's lifecycle.
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
        }
        // This also catches the event posted after a delete, so the list reloads without the
        // removed account.
        FlowEvent.observe(this, FlowBean::class.java) {
            if (it.event == FlowType.UserInfoUpdate) {
                binding.page.refresh()
            }
        }
    }
}
