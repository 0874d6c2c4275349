/*
 * Lists the places a user can receive withdrawals and opens the page that binds each one. When the
 * feature_withdraw_yrwb_flow resource flag is set, it hands off at once to
 * YrwbWithdrawalAccountActivity and closes itself. Otherwise the bank row is always shown, and the
 * Alipay and WeChat rows are shown only when config_withdraw_show_third_party_accounts is set.
 * Each row opens its add-account page only for a user whose cached is_verify equals 1, and sends
 * anyone else to real-name verification. While the screen is started, each cached user emission
 * rewrites the bound or unbound text on the rows.
 */
package com.telrotro.app.ui.mine

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWithdrawalAccountBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import kotlinx.coroutines.launch

class WithdrawalAccountActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityWithdrawalAccountBinding>() {

    override fun ActivityWithdrawalAccountBinding.initView() {
        // Redirect to the Yrwb account screen. finish() removes this activity, so Back skips it,
        // and return skips the setup below.
        if (resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)) {
            startPage(YrwbWithdrawalAccountActivity::class.java)
            finish()
            return
        }
        immersiveTitle.tvTitleBarTitle.setText(R.string.withdrawal_account_title)

        val yrwbFlow = resources.getBoolean(R.bool.feature_withdraw_yrwb_flow)
        val showThirdParty = resources.getBoolean(R.bool.config_withdraw_show_third_party_accounts)
        if (yrwbFlow) {
            stBank.setTitle(getString(R.string.withdrawal_label_bank_pay))
            stAli.setTitle(getString(R.string.withdrawal_label_alipay_pay))
            stAli.visibleOrGone(true)
            stWechat.visibleOrGone(false)
        } else {
            stBank.setTitle(getString(R.string.withdrawal_primary_account_name))
            stAli.visibleOrGone(showThirdParty)
            stWechat.visibleOrGone(showThirdParty)
        }

        // The Alipay and WeChat rows get click handlers only when they are shown. The bank row
        // always gets one.
        if (showThirdParty) {
            stAli.click {
                val user = UserCache.getInstance().user
                if (user != null && user.is_verify == 1) {
                    // The add page is told which channel to bind by its "type" extra: 3 here for
                    // Alipay and 4 below for WeChat.
                    startPage(AddAliWechatActivity::class.java, bundleOf("type" to 3))
                } else {
                    // A null cached user is treated the same as an unverified one.
                    startRealNameVerification()
                }
            }
            stWechat.click {
                val user = UserCache.getInstance().user
                if (user != null && user.is_verify == 1) {
                    startPage(AddAliWechatActivity::class.java, bundleOf("type" to 4))
                } else {
                    startRealNameVerification()
                }
            }
        }
        stBank.click {
            val user = UserCache.getInstance().user
            if (user != null && user.is_verify == 1) {
                startPage(BankActivity::class.java)
            } else {
                startRealNameVerification()
            }
        }
    }

    private fun startRealNameVerification() {
        startPage(RealNameVerificationActivity::class.java)
    }

    /**
     * repeatOnLifecycle(STARTED) stops collecting when the activity stops and restarts when it
     * starts again. Returning from an add or verify page therefore shows the latest cached user.
     * Null emissions are ignored, so the existing texts stay.
     */
    override fun initObserve() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.getInstance().userFlow.collect { info ->
                    info?.let {
                        binding.stAli.setRightText(
                            if (info.alipay.isNullOrEmpty()) {
                                getString(R.string.binding_status_unbound)
                            } else {
                                info.alipay
                            }
                        )
                        binding.stWechat.setRightText(
                            if (info.wechat.isNullOrEmpty()) {
                                getString(R.string.binding_status_unbound)
                            } else {
                                info.wechat
                            }
                        )
                        // Only Alipay and WeChat show the stored value itself. For the bank, only
                        // a bound or unbound label is shown.
                        binding.stBank.setRightText(
                            if (info.bank.isNullOrEmpty()) {
                                getString(R.string.binding_status_unbound)
                            } else {
                                getString(R.string.binding_status_bound)
                            }
                        )
                    }
                }
            }
        }
    }
}
