/*
 * Shows the outcome of a score-mall exchange, built from intent extras. initView reads the success
 * flag and consumed score and fills the icon, title and description for either the success or the
 * failure case. It then sets both buttons: the primary one closes this screen and the secondary
 * one opens the order list. The companion's bundle puts those extras under the same keys that
 * initView reads.
 */
package com.telrotro.app.ui.mall

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtMallOrderResultBinding
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import java.text.DecimalFormat

class GxtMallOrderResultActivity : ShyBaseActivity<ExchangeMallViewModel, ActivityGxtMallOrderResultBinding>() {

    override fun ActivityGxtMallOrderResultBinding.initView() {
        // Missing extras fall back to failure and a consumed score of 0.
        val success = intent.getBooleanExtra(EXTRA_SUCCESS, false)
        val consumeScore = intent.getDoubleExtra(EXTRA_CONSUME_SCORE, 0.0)

        immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_order_result_page_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@GxtMallOrderResultActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@GxtMallOrderResultActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        // Opens the order list on top of this screen.
        btnSecondary.click {
            startPage(GxtMallOrderListActivity::class.java)
        }
        btnBack.click {
            finish()
        }

        if (success) {
            ivResult.setImageResource(R.drawable.ic_gxt_mall_order_success)
            ivResult.clearColorFilter()
            tvResultTitle.text = getString(R.string.gxt_mall_order_result_success_title)
            tvResultDesc.visibility = View.VISIBLE
            // The first placeholder gets the formatted score, so 20.0 shows as 20; the second is
            // always filled with "0".
            tvResultDesc.text = getString(
                R.string.gxt_mall_order_result_consume_fmt,
                formatScore(consumeScore),
                "0"
            )
            // Here this is the binding, because initView is an extension on it.
            applyContentStyle(this, success = true)
        } else {
            ivResult.setImageResource(R.drawable.ic_gxt_mall_order_fail)
            ivResult.clearColorFilter()
            val failMessage = intent.getStringExtra(EXTRA_FAIL_MESSAGE).orEmpty()
            // A missing or blank message falls back to the default failure title.
            tvResultTitle.text = failMessage.ifBlank {
                getString(R.string.gxt_mall_order_result_fail_default)
            }
            // The description is hidden on failure, so the title alone carries the message.
            tvResultDesc.visibility = View.GONE
            applyContentStyle(this, success = false)
        }

        // Button label and background are set after the branch, so they are the same for both
        // outcomes.
        btnBack.text = getString(R.string.gxt_mall_order_result_back_mall)
        btnBack.setBackgroundResource(R.drawable.bg_gxt_mall_order_result_primary)
        btnSecondary.visibility = View.VISIBLE
        btnSecondary.text = getString(R.string.gxt_mall_order_result_view_orders)
    }

    private fun applyContentStyle(
        binding: ActivityGxtMallOrderResultBinding,
        success: Boolean
    ) {
        // The title always gets the accent colour at 16sp bold; the description gets it only on
        // success, since it is hidden otherwise.
        val accentColor = ContextCompat.getColor(this, R.color.gxt_mall_title_action_text)
        binding.tvResultTitle.setTextColor(accentColor)
        binding.tvResultTitle.textSize = 16f
        // Passing the current typeface keeps its family and only adds bold.
        binding.tvResultTitle.setTypeface(binding.tvResultTitle.typeface, android.graphics.Typeface.BOLD)
        if (success) {
            binding.tvResultDesc.setTextColor(accentColor)
            binding.tvResultDesc.textSize = 16f
            binding.tvResultDesc.setTypeface(binding.tvResultDesc.typeface, android.graphics.Typeface.BOLD)
        }
    }

    /**
     * Same rule as the order list: 15.0 gives "15" and 7.25 gives "7.25".
     */
    private fun formatScore(value: Double): String {
        return if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            DecimalFormat("0.##").format(value)
        }
    }

    companion object {
        const val EXTRA_SUCCESS = "extra_success"
        const val EXTRA_CONSUME_SCORE = "extra_consume_score"
        const val EXTRA_FAIL_MESSAGE = "extra_fail_message"

        /**
         * Builds extras whose keys match what initView reads. failMessage defaults to empty, which
         * the screen replaces with its default failure text.
         */
        fun bundle(
            success: Boolean,
            consumeScore: Double = 0.0,
            failMessage: String = ""
        ): Bundle = Bundle().apply {
            putBoolean(EXTRA_SUCCESS, success)
            putDouble(EXTRA_CONSUME_SCORE, consumeScore)
            putString(EXTRA_FAIL_MESSAGE, failMessage)
        }
    }
}
