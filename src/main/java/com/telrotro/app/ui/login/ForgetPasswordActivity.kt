/*
 * Walks a user through a three-stage password reset on LoginVM: find the account by phone number,
 * answer its security question, then set a new password. The one submit button reads step to
 * choose which view model call to make. onForgetSuccess advances step and reveals the next inputs,
 * based on the type of result posted on loginSuccess. The FindQuestionBean kept from the lookup
 * supplies the userID sent with both the answer check and the reset. When the
 * feature_forget_password_gxt_style resource flag is set, the screen opens
 * GxtForgetPasswordActivity and finishes itself.
 */
package com.telrotro.app.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.telrotro.app.R
import com.telrotro.app.bean.FindQuestionBean
import com.telrotro.app.databinding.ActivityForgetPasswordBinding
import com.telrotro.app.session.LoginSessionRegistry
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.utils.RegexValid

class ForgetPasswordActivity : ShyBaseActivity<LoginVM, ActivityForgetPasswordBinding>() {
    // 0: look up the account, 1: answer the security question, 2: set the new password
    private var step = 0
    /**
     * This is set only by a FindQuestionBean result, and step 1 refuses to submit while it is
     * null.
     */
    private var findQuestionBean: FindQuestionBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resources.getBoolean(R.bool.feature_forget_password_gxt_style)) {
            startActivity(Intent(this, GxtForgetPasswordActivity::class.java))
            // Finishing right after starting the other screen keeps this one out of the back
            // stack.
            finish()
        }
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The registry is cleared first and then given this screen's view model, so
        // LoginSessionRegistry.loginVm refers to this instance while the screen is open.
        LoginSessionRegistry.clear()
        LoginSessionRegistry.loginVm = viewModel
    }

    override fun ActivityForgetPasswordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.forgot_password)
        listener()
    }

    private fun listener() {
        binding.submit.click {
            when (step) {
                0 -> {
                    // Input is trimmed, so a field holding only spaces counts as empty and shows
                    // the error instead of starting a lookup.
                    val phoneNumber = binding.usernameInputField.text.orEmpty().trim()
                    if (phoneNumber.isNotEmpty()) {
                        viewModel.findByPhone(phoneNumber)
                    } else {
                        binding.usernameInputField.showError(getString(R.string.forget_enter_username))
                    }
                }

                1 -> {
                    // Both an answer and a looked-up account are required, because a null bean
                    // would turn the userID into the text "null".
                    if (binding.questionInputField.text.isNullOrEmpty() || findQuestionBean == null) {
                        binding.questionInputField.showError(getString(R.string.forget_enter_answer))
                        return@click
                    }
                    viewModel.verifyAnswer(
                        findQuestionBean?.userID.toString(),
                        binding.questionInputField.text,
                    )
                }

                2 -> {
                    val phoneNumber = binding.usernameInputField.text.orEmpty().trim()
                    // The checks run in order and stop at the first failure, so each tap flags one
                    // field: phone format, empty password, password rule, then confirmation match.
                    if (!RegexValid.isValidPhoneNumber(phoneNumber)) {
                        binding.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
                        return@click
                    }
                    if (TextUtils.isEmpty(binding.pwdInputField.text.toString())) {
                        binding.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
                        return@click
                    }
                    if (!VerifyUtils.isPwd(binding.pwdInputField.text.toString(), this)) {
                        binding.pwdInputField.showError(getString(R.string.pwd_rule_mix))
                        return@click
                    }
                    if (binding.pwdInputField.text != binding.pwdConfirmInputField.text.toString()) {
                        binding.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
                        return@click
                    }
                    // The step 1 answer is sent again here; its field is hidden by now but still
                    // holds the text.
                    viewModel.resetPasswordByForget(
                        binding.pwdInputField.text,
                        findQuestionBean?.userID.toString(),
                        binding.questionInputField.text,
                    )
                }
            }
        }
    }

    override fun initObserve() {
        viewModel.loginNavigate.observe(this) { onForgetNavigate() }
        viewModel.loginError.observe(this) { onForgetError(it) }
        viewModel.loginSuccess.observe(this) { onForgetSuccess(it) }
    }

    private fun onForgetNavigate() {
        finish()
    }

    private fun onForgetError(msg: String) {
        toast(msg)
    }

    private fun onForgetSuccess(data: Any?) {
        // A result of any type not matched below changes nothing.
        when {
            // A FindQuestionBean result stores the account, shows its question through the
            // forget_question_line format and moves to step 1.
            data is FindQuestionBean -> {
                this.findQuestionBean = data
                step = 1
                binding.llQuestion.visibility = View.VISIBLE
                binding.questionTv.text =
                    getString(
                        R.string.forget_question_line,
                        findQuestionBean?.question,
                    )
                binding.questionInputField.visibility = View.VISIBLE
            }

            data is MutableMap<*, *> -> {
                val verifyMessage = data["message"].toString()
                // The message must exactly equal the verify_success_message string to reach step
                // 2; any other message leaves the user on step 1, with no feedback from this
                // branch.
                if (getString(R.string.verify_success_message) == verifyMessage) {
                    step = 2
                    binding.llQuestion.visibility = View.GONE
                    binding.questionInputField.visibility = View.GONE
                    // The phone field stops taking focus, so the number checked at step 2 is the
                    // one used for the lookup.
                    binding.usernameInputField.editText?.isFocusable = false
                    binding.usernameInputField.editText?.isFocusableInTouchMode = false
                    binding.pwdInputField.visibility = View.VISIBLE
                    binding.pwdConfirmInputField.visibility = View.VISIBLE
                }
            }

            data is String -> {
                // A String result ends the flow only at the reset stage and is ignored at steps 0
                // and 1.
                if (step == 2) {
                    onForgetNavigate()
                }
            }

            data is Throwable -> {
                toast(data.message)
            }
        }
    }
}
