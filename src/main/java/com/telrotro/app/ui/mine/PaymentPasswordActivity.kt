/*
 * Collects a six-digit payment password, either setting a new one or changing an existing one,
 * chosen by a boolean extra. Each hidden EditText is wrapped in a DigitPasswordInput that draws
 * six boxes and shows one dot per typed character. On submit, the fields are checked in order: old
 * (modify mode only), new, confirm, then whether new and confirm match. The first failure shows a
 * toast and refocuses its field; otherwise the old and new passwords go to the view model. When
 * the view model's success LiveData emits, a toast is shown, RESULT_OK is set and the activity
 * finishes.
 */
package com.telrotro.app.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPaymentPasswordBinding
import com.telrotro.app.vm.PaymentPasswordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import org.json.JSONObject

class PaymentPasswordActivity :
    ShyBaseActivity<PaymentPasswordViewModel, ActivityPaymentPasswordBinding>() {

    companion object {
        const val EXTRA_IS_MODIFY = "extra_is_modify"
        private const val PASSWORD_LENGTH = 6
        private const val DIGIT_SPACING_DP = 6

        /**
         * Callers put this Bundle in the launching intent; isModifyMode reads the same key back.
         */
        fun args(isModify: Boolean): Bundle = Bundle().apply {
            putBoolean(EXTRA_IS_MODIFY, isModify)
        }
    }

    /**
     * Read on first use and defaults to set mode when the extra is absent.
     */
    private val isModifyMode: Boolean by lazy { intent.getBooleanExtra(EXTRA_IS_MODIFY, false) }

    /**
     * All three are assigned in initView, including the old-password input whose row is hidden in
     * set mode, so submitPaymentPassword can read each one unconditionally.
     */
    private lateinit var oldPasswordInput: DigitPasswordInput
    private lateinit var newPasswordInput: DigitPasswordInput
    private lateinit var confirmPasswordInput: DigitPasswordInput

    override fun ActivityPaymentPasswordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (isModifyMode) R.string.payment_password_modify_title else R.string.payment_password_set_title
        )
        rowOldPassword.isVisible = isModifyMode
        tvNewPasswordLabel.setText(
            if (isModifyMode) R.string.payment_password_new_label else R.string.payment_password_set_label
        )
        tvConfirmPasswordLabel.setText(
            if (isModifyMode) R.string.payment_password_new_confirm_label else R.string.payment_password_confirm_label
        )
        tvSubmit.setText(
            if (isModifyMode) R.string.payment_password_modify_action else R.string.payment_password_create_action
        )
        // Values are in dp; modify mode pushes the new-password row down 30 and gives the submit
        // button 49 instead of 92.
        val newPasswordTopGap = if (isModifyMode) 30 else 0
        val submitTopGap = if (isModifyMode) 49 else 92
        rowNewPassword.setTopMargin(newPasswordTopGap)
        tvSubmit.setTopMargin(submitTopGap)

        oldPasswordInput = DigitPasswordInput(llOldPasswordDigits, etOldPassword)
        newPasswordInput = DigitPasswordInput(llNewPasswordDigits, etNewPassword)
        confirmPasswordInput =
            DigitPasswordInput(llConfirmPasswordDigits, etConfirmPassword)

        tvSubmit.click {
            submitPaymentPassword()
        }

        // Focus starts on the first field the user must fill for the current mode.
        if (isModifyMode) {
            oldPasswordInput.focus()
        } else {
            newPasswordInput.focus()
        }
    }

    override fun initObserve() {
        viewModel.setPayPasswordSuccess.observe(this, Observer { message ->
            val raw = toastMessageFromApiString(message)
            // A null or blank response falls back to the mode-specific success text.
            showToast(raw.ifBlank {
                getString(
                    if (isModifyMode) R.string.payment_password_modify_success
                    else R.string.payment_password_set_success
                )
            })
            setResult(RESULT_OK)
            finish()
        })
    }

    private fun submitPaymentPassword() {
        val oldPassword = oldPasswordInput.password
        val newPassword = newPasswordInput.password
        val confirmPassword = confirmPasswordInput.password

        // Only the first failing check shows a toast, and the match test runs last, so it only
        // compares two complete six-character entries.
        if (isModifyMode && oldPassword.length != PASSWORD_LENGTH) {
            showToast(getString(R.string.payment_password_enter_old))
            oldPasswordInput.focus()
            return
        }

        if (newPassword.length != PASSWORD_LENGTH) {
            showToast(getString(R.string.payment_password_enter_new))
            newPasswordInput.focus()
            return
        }

        if (confirmPassword.length != PASSWORD_LENGTH) {
            showToast(getString(R.string.payment_password_enter_confirm))
            confirmPasswordInput.focus()
            return
        }

        if (newPassword != confirmPassword) {
            showToast(getString(R.string.payment_password_mismatch))
            confirmPasswordInput.focus()
            return
        }

        // In set mode an empty string is sent in place of the old password.
        viewModel.setPayPassword(
            if (isModifyMode) oldPassword else "",
            newPassword
        )
    }

    // Turns a raw API response into a toast text: JSON "data", else "errMsg", else the trimmed text itself.
    private fun toastMessageFromApiString(raw: String?): String {
        // A blank input is returned as is, so the caller still treats it as blank and uses its
        // default text.
        if (raw == null) return ""
        if (raw.isBlank()) return raw
        val trimmed = raw.trim()
        // Example: {"data":"","errMsg":"bad"} has an empty data field and yields "bad"; a
        // malformed body such as "{oops" makes JSONObject throw, and runCatching returns "{oops"
        // unchanged.
        if (!trimmed.startsWith("{")) return trimmed
        return runCatching {
            val json = JSONObject(trimmed)
            val dataField = json.optString("data", "").trim()
            when {
                dataField.isNotEmpty() -> dataField
                else -> {
                    val err = json.optString("errMsg", "").trim()
                    if (err.isEmpty()) trimmed else err
                }
            }
        }.getOrDefault(trimmed)
    }

    /**
     * Changes the margin only when the view sits in a LinearLayout; otherwise it does nothing.
     * Assigning layoutParams back triggers a new layout pass.
     */
    private fun TextView.setTopMargin(dpValue: Int) {
        (layoutParams as? LinearLayout.LayoutParams)?.let {
            it.topMargin = dp(dpValue)
            layoutParams = it
        }
    }

    private fun LinearLayout.setTopMargin(dpValue: Int) {
        (layoutParams as? LinearLayout.LayoutParams)?.let {
            it.topMargin = dp(dpValue)
            layoutParams = it
        }
    }

    /**
     * Rounds to the nearest pixel: 46 dp at density 2.75 gives 126.5 + 0.5, which is 127.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun EditText.doAfterChanged(action: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                action(s?.toString().orEmpty())
            }
        })
    }

    /**
     * An inner class, so it can use the activity's dp, context and input-method service.
     */
    private inner class DigitPasswordInput(
        private val digitContainer: LinearLayout,
        private val editText: EditText,
    ) {
        private val digitViews = mutableListOf<TextView>()

        init {
            // Starts each box at 46 dp square, with spacing before every box except the first.
            repeat(PASSWORD_LENGTH) { index ->
                val box = TextView(this@PaymentPasswordActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(dp(46), dp(46)).apply {
                        if (index > 0) marginStart = dp(DIGIT_SPACING_DP)
                    }
                    background = this@PaymentPasswordActivity.getDrawable(R.drawable.bg_payment_password_digit_box)
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    textSize = 18f
                }
                digitContainer.addView(box)
                digitViews.add(box)
            }
            // Posted so the container has been measured before the boxes are resized to share its
            // width.
            digitContainer.post { applyEqualDigitSize() }
            digitContainer.click {
                focus()
            }
            // The dot count follows the text length; characters past the sixth have no box to show
            // them.
            editText.doAfterChanged { updateDigits(it) }
        }

        val password: String
            get() = editText.text?.toString().orEmpty()

        fun focus() {
            editText.requestFocus()
            // Posted so the keyboard is requested after the focus change has been applied.
            editText.post {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        private fun updateDigits(value: String) {
            digitViews.forEachIndexed { index, view ->
                view.text = if (index < value.length) "●" else ""
            }
        }

        private fun applyEqualDigitSize() {
            val spacing = dp(DIGIT_SPACING_DP) * (PASSWORD_LENGTH - 1)
            // Example: a 360 px container at density 2 has 12 px × 5 = 60 px of gaps, so each box
            // is (360 − 60) / 6 = 50 px. coerceAtLeast keeps the size positive when the width is
            // still 0.
            val boxSize = ((digitContainer.width - spacing) / PASSWORD_LENGTH).coerceAtLeast(1)
            digitViews.forEachIndexed { index, view ->
                view.layoutParams = LinearLayout.LayoutParams(boxSize, boxSize).apply {
                    if (index > 0) {
                        marginStart = dp(DIGIT_SPACING_DP)
                    }
                }
            }
        }
    }
}
