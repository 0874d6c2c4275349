/*
 * Binds a bank card as a withdrawal account by collecting the holder name, bank name, bank address
 * and card number and sending them through the view model. initView wires the bind button and
 * starts the verification load, and initObserve reacts to the results. A successful add posts a
 * user-info update, shows a toast and closes the screen after a delay.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddBankYrwbBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlank
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

/**
 * 银行卡绑定
 */
class YrwbAddBankActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddBankYrwbBinding>() {
    companion object {
        /**
         * Sent as the account-type argument on every bind from this screen.
         */
        private const val BANK_TYPE = 1
    }

    override fun ActivityAddBankYrwbBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.bind_bank_card_title)
        tvBind.click {
            // Each checkBlank returning null stops the click before addWithdrawal, so a request
            // goes out only when all four fields pass.
            checkBlank(etName) ?: return@click
            checkBlank(etBankName) ?: return@click
            checkBlank(etBankAdd) ?: return@click
            checkBlank(etNo) ?: return@click
            // Arguments go as name, card number, bank name, bank address, type and default flag,
            // where a checked box gives 1 and unchecked gives 0.
            viewModel.addWithdrawal(
                etName.text.toString(),
                etNo.text.toString(),
                etBankName.text.toString(),
                etBankAdd.text.toString(),
                BANK_TYPE,
                if (cbDefault.isChecked) 1 else 0,
            )
        }
        // Loaded at setup so that uiState can later carry the verified realName used to prefill
        // etName.
        viewModel.loadVerification()
    }

    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch {
                // The post runs in lifecycleScope, so it is tied to this activity's lifecycle.
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_bind_success))
            // finish runs 1200 ms after success and is posted on the bind button's view.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
        // Each emitted state with non-null verification data overwrites etName with realName,
        // including any text the user already typed.
        collectUiState(viewModel.uiState) { state ->
            state.verification?.verification?.let { data ->
                binding.etName.setText(data.realName)
            }
        }
    }
}
