/*
 * Shows the user's balance with two decimals. The cached balance is drawn first, so the screen has
 * a value while loadBalance, started on each resume, runs. The observer then overwrites the text
 * whenever the state carries a balance. Both paths go through formatBalance.
 */
package com.telrotro.app.ui.mine

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityWalletBalanceBinding
import com.telrotro.app.vm.WalletRecordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.uistate.collectUiState
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 钱包余额页面 — 用户余额概览
 */
class WalletBalanceActivity : ShyBaseActivity<WalletRecordViewModel, ActivityWalletBalanceBinding>() {

    override fun ActivityWalletBalanceBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.mine_func_balance)
        // 优先显示缓存余额
        showBalanceFromCache()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            state.balance?.let { b ->
                binding.tvBalance.text = formatBalance(b)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadBalance()
    }

    private fun showBalanceFromCache() {
        val user = UserCache.instance.user
        if (user != null) {
            binding.tvBalance.text = formatBalance(user.balance)
        }
    }

    private fun formatBalance(balance: Double): String {
        // Rounds half up to cents, so 7.125 becomes 7.13.
        val bd = BigDecimal(balance).setScale(2, RoundingMode.HALF_UP)
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        return String.format("%.2f", bd.toDouble())
    }
}
