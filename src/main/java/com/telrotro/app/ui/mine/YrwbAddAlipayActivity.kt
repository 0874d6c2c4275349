/*
 * Binds an Alipay withdrawal account. The name field is prefilled from verification data loaded at
 * start. Tapping bind sends the name, account number, channel label and card type 3 to the view
 * model. On success, a user-info update event is posted, a toast is shown and the screen closes
 * after 1.2 seconds.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddAliWechatYrwbBinding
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

class YrwbAddAlipayActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddAliWechatYrwbBinding>() {

    override fun onInitView(binding: ActivityAddAliWechatYrwbBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.bind_alipay_title)
        binding.tvBind.click {
            // Submission stops when checkBlank on the account number returns null; the name field
            // is not checked before sending.
            if (binding.etNo.checkBlank() == null) return@click
            viewModel.addWithdrawal(
                binding.etName.text.toString(),
                binding.etNo.text.toString(),
                getString(R.string.pay_channel_alipay),
                cardType = ALIPAY_TYPE,
            )
        }
        // Requested once when the view is set up; the result arrives through uiState and fills the
        // name field.
        viewModel.loadVerification()
    }

    override fun initObserve() {
        viewModel.addSuccess.observe(this) {
            // Runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed
            // before it completes.
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_bind_success))
            // The 1200 ms delay leaves the toast visible before finish, and the runnable is queued
            // on the bind button's view.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
        collectUiState(viewModel.uiState) { state ->
            state.verification?.verification?.let { verification ->
                binding.etName.setText(verification.realName)
            }
        }
    }

    companion object {
        /**
         * Card type value sent with every Alipay binding made from this screen.
         */
        private const val ALIPAY_TYPE = 3
    }
}
