/*
 * Shows the user's real-name verification result and offers a re-verify link. Every onResume asks
 * the view model to reload. The observer then maps the status to an icon, a title and a tip: 0 is
 * waiting, 1 is success and 2 is failed. The underlined link appears only for status 2 and opens
 * RealNameVerificationActivity, and coming back from it triggers onResume, which reloads the
 * status.
 */
package com.telrotro.app.ui.mine

import android.graphics.Paint
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityVerificationStatusBinding
import com.telrotro.app.vm.VerificationViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone

/**
 * 实名认证状态页面（审核中/审核成功/审核失败）
 */
class VerificationStatusActivity : ShyBaseActivity<VerificationViewModel, ActivityVerificationStatusBinding>() {

    override fun ActivityVerificationStatusBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.real_name_verification_title)

        // Assigning flags replaces any paint flags already set, which is why anti-aliasing is
        // switched on again on the next line.
        tvVer.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvVer.paint.isAntiAlias = true

        // 点击重新认证，跳转到 RealNameVerificationActivity
        tvVer.click { startPage(RealNameVerificationActivity::class.java) }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that returning from re-verification shows the new
        // status.
        viewModel.loadVerification()
    }

    override fun initObserve() {
        // A state without the nested verification object changes nothing on screen.
        collectUiState(viewModel.uiState) { state ->
            val verification = state.verification?.verification ?: return@collectUiState
            binding.tvVer.visibleOrGone(verification.status == 2)

            // For any other status the link is hidden, but the icon and texts keep whatever they
            // showed before.
            when (verification.status) {
                0 -> {
                    binding.ivStatus.setImageResource(R.drawable.ic_verification_1)
                    binding.tvStatus.text = getString(R.string.verification_status_waiting)
                    binding.tvTips.text = getString(R.string.verification_tips_waiting)
                }
                1 -> {
                    binding.ivStatus.setImageResource(R.drawable.ic_verification_3)
                    binding.tvStatus.text = getString(R.string.verification_status_success)
                    binding.tvTips.text = getString(R.string.verification_tips_success)
                }
                2 -> {
                    binding.ivStatus.setImageResource(R.drawable.ic_verification_2)
                    binding.tvStatus.text = getString(R.string.verification_status_failed)
                    binding.tvTips.text = getString(R.string.verification_tips_id_unclear)
                }
            }
        }
    }
}
