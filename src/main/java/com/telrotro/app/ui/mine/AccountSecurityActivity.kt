/*
 * Account and security screen with links to the withdrawal account, password change and account
 * cancellation pages. A resource flag can hide the withdrawal entry. The screen closes on a logout
 * event. While the screen is started, it collects the cached user flow to show the phone, the ID
 * and whether a withdrawal account is bound.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAccountSecurityBinding
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatPhone
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.event.FlowEvent
import kotlinx.coroutines.launch

class AccountSecurityActivity : ShyBaseActivity<PersonalProfileViewModel, ActivityAccountSecurityBinding>() {

    override fun ActivityAccountSecurityBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.account_and_security_title)

        // The flag comes from the chat library's resources. When it is false the row is hidden and
        // gets no click handler.
        if (resources.getBoolean(io.openim.android.ouicore.R.bool.config_mine_show_withdrawal_entry)) {
            stWithdrawal.click { startPage(WithdrawalAccountActivity::class.java) }
        } else {
            stWithdrawal.visibility = android.view.View.GONE
        }
        
        stPwd.click { startPage(ChangePasswordActivity::class.java) }
        stCancelAccount.click { startPage(CancelAccountActivity::class.java) }
    }

    override fun initObserve() {
        FlowEvent.observe(this, FlowBean::class.java) {
            // Any other event type is ignored.
            if (it.event == FlowType.Logout) finish()
        }

        lifecycleScope.launch {
            // Collection runs only while the screen is at least STARTED. It is cancelled when the
            // screen stops and restarts when it is shown again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.getInstance().userFlow.collect { user ->
                    user?.let {
                        binding.stAccount.setRightText(it.phone.formatPhone())
                        binding.stID.setRightText(it.uid) // 展示用户ID

                        // 状态驱动：通过 userFlow 观察实时变更
                        if (resources.getBoolean(io.openim.android.ouicore.R.bool.config_mine_show_withdrawal_entry)) {
                            val showThirdParty =
                                resources.getBoolean(R.bool.config_withdraw_show_third_party_accounts)

                            // A bank account always counts as bound. Alipay or WeChat count only
                            // when the third-party flag is true. For example, a user with only
                            // Alipay and the flag off shows as unbound.
                            if (!it.bank.isNullOrEmpty()) {
                                binding.stWithdrawal.setRightText(getString(R.string.binding_status_bound))
                            } else if (showThirdParty &&
                                (!it.alipay.isNullOrEmpty() || !it.wechat.isNullOrEmpty())
                            ) {
                                binding.stWithdrawal.setRightText(getString(R.string.binding_status_bound))
                            } else {
                                binding.stWithdrawal.setRightText(getString(R.string.binding_status_unbound))
                            }
                        }
                    }
                }
            }
        }
    }
}
