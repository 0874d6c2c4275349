/*
 * Collects a withdrawal account's details, checks them and sends them through
 * viewModel.addWithdrawal. When the feature_withdraw_yrwb_flow flag is set, it opens
 * YrwbAddBankActivity and closes before any form setup. The config_withdraw_use_platform_account
 * flag switches between two forms. The platform-account form hides the bank fields and fixes their
 * values, and the bank form sends everything the user typed. On addSuccess it posts a
 * UserInfoUpdate event, shows a toast and closes a little later.
 */
package com.telrotro.app.ui.mine

import android.text.InputType
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddBankBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.utils.checkBlank
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class AddBankActivity :
    ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddBankBinding>() {

    override fun ActivityAddBankBinding.initView() {
        // The alternative flow has its own screen
        if (resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)) {
            startPage(YrwbAddBankActivity::class.java)
            finish()
            // The return is needed because finish() does not end this method, so without it the
            // form would still be set up on a closing screen.
            return
        }
        val usePlatformAccountFlow = resources
            .getBoolean(R.bool.config_withdraw_use_platform_account)
        val defaultAccountName = getString(R.string.withdrawal_primary_account_name)
        immersiveTitle.tvTitleBarTitle.setText(R.string.add_primary_account_title)
        tvNameLabel.setText(getString(R.string.primary_account_holder_name_label))
        etName.setHint(getString(R.string.hint_enter_primary_account_name))
        tvNoLabel.setText(getString(R.string.primary_account_number_label))
        etNo.setHint(getString(R.string.hint_enter_primary_account_no))
        if (usePlatformAccountFlow)
            // Only the platform flow replaces the layout's input type, so the account number
            // accepts plain text there.
            etNo.inputType = InputType.TYPE_CLASS_TEXT
        // Platform accounts need no bank details and are always default
        visibleOrGone(tvBankNameLabel, !usePlatformAccountFlow)
        visibleOrGone(etBankName, !usePlatformAccountFlow)
        visibleOrGone(tvBankAddLabel, !usePlatformAccountFlow)
        visibleOrGone(etBankAdd, !usePlatformAccountFlow)
        visibleOrGone(cbDefault, !usePlatformAccountFlow)
        tvBind.click {
            // Each checkBlank yielding null ends the click before any request. Bank name and
            // address are checked only in the bank form, where they are visible.
            checkBlank(etName) ?: return@click
            checkBlank(etNo) ?: return@click
            if (!usePlatformAccountFlow) {
                checkBlank(etBankName) ?: return@click
                checkBlank(etBankAdd) ?: return@click
            }

            // Example, platform form with name "A" and number "X": it sends "A", "X", the
            // defaultAccountName string, an empty address, 1, and 1 as the default flag, whatever
            // the hidden checkbox holds.
            viewModel.addWithdrawal(
                etName.text.toString(),
                etNo.text.toString(),
                if (usePlatformAccountFlow) defaultAccountName else etBankName.text.toString(),
                if (usePlatformAccountFlow) "" else etBankAdd.text.toString(),
                1,
                if (usePlatformAccountFlow || cbDefault.isChecked) 1 else 0,
            )
        }
    }

    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_bind_success))
            // Closing is deferred 1200 ms on the button's message queue, so the screen stays open
            // while the toast appears.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
    }
}
