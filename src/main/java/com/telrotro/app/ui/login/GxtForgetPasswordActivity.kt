/*
 * Runs the forgot-password screen. On start it registers its view model in LoginSessionRegistry
 * and fetches an image captcha. On submit it checks each form field and sends all of them, with
 * the stored captcha id, to resetPasswordByForgetV2. The loginSuccess stream carries both the
 * captcha responses and the reset result, so its observer tells them apart by runtime type: a
 * CaptchaPayload or a JSON string sets captchaId and shows the image, while a Map means the reset
 * finished. Any loginError shows a toast and fetches a new captcha, and loginNavigate closes the
 * screen.
 */
package com.telrotro.app.ui.login

import android.os.Bundle
import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.databinding.ActivityForgetPasswordGxtBinding
import com.telrotro.app.session.LoginSessionRegistry
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.GlideUtils
import io.openim.android.ouicore.utils.RegexValid
import org.json.JSONObject

class GxtForgetPasswordActivity : ShyBaseActivity<LoginVM, ActivityForgetPasswordGxtBinding>() {

    /**
     * Id of the captcha image now on screen. It stays empty until a captcha response with an image
     * arrives, and submit will not send while it is empty.
     */
    private var captchaId: String = ""

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Clears the registry, then stores this screen's view model in it for other code to reach.
        LoginSessionRegistry.clear()
        LoginSessionRegistry.loginVm = viewModel
    }

    override fun ActivityForgetPasswordGxtBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.forgot_password)
        tvCodeChange.click {
            viewModel.getCaptcha()
        }
        submit.click {
            val phone = binding.phoneInputField.text.orEmpty().trim()
            val name = binding.nameInputField.text.orEmpty().trim()
            val idCard = binding.idNumInputField.text.orEmpty().trim()
            // Unlike the other fields, the two passwords are not trimmed, so leading and trailing
            // spaces stay part of what is checked and sent.
            val newPwd = binding.pwdInputField.text.orEmpty()
            val confirmPwd = binding.pwdConfirmInputField.text.orEmpty()
            val imgCode = binding.codeInputField.text.orEmpty().trim()
            // Checks run in form order and stop at the first failure, so each tap marks at most
            // one field; a valid phone with a blank name marks only the name field.
            if (!RegexValid.isValidPhoneNumber(phone)) {
                binding.phoneInputField.showError(getString(com.telrotro.app.R.string.hint_enter_valid_phone))
                return@click
            }
            if (name.isBlank()) {
                binding.nameInputField.showError(getString(com.telrotro.app.R.string.hint_enter_name))
                return@click
            }
            if (idCard.isBlank()) {
                binding.idNumInputField.showError(getString(com.telrotro.app.R.string.hint_enter_id_card_number))
                return@click
            }
            if (newPwd.isBlank()) {
                binding.pwdInputField.showError(getString(com.telrotro.app.R.string.login_error_pwd_empty))
                return@click
            }
            if (!VerifyUtils.isPwd(newPwd, this@GxtForgetPasswordActivity)) {
                binding.pwdInputField.showError(getString(com.telrotro.app.R.string.pwd_rule_mix))
                return@click
            }
            if (newPwd != confirmPwd) {
                binding.pwdConfirmInputField.showError(getString(com.telrotro.app.R.string.login_error_pwd_mismatch))
                return@click
            }
            if (imgCode.isBlank()) {
                binding.codeInputField.showError(getString(com.telrotro.app.R.string.login_error_captcha_empty))
                return@click
            }
            // A typed code cannot be sent without the id of the image it answers, so a missing id
            // requests a fresh captcha instead.
            if (captchaId.isBlank()) {
                toast(getString(com.telrotro.app.R.string.login_error_captcha_empty))
                viewModel.getCaptcha()
                return@click
            }
            viewModel.resetPasswordByForgetV2(
                phone,
                name,
                idCard,
                newPwd,
                confirmPwd,
                imgCode,
                captchaId
            )
        }
        // Loads the first captcha as the screen opens; the image arrives through the loginSuccess
        // observer.
        viewModel.getCaptcha()
    }

    override fun initObserve() {
        viewModel.loginNavigate.observe(this) {
            finish()
        }
        viewModel.loginError.observe(this) {
            toast(it)
            // Every error also replaces the captcha, so the next submit uses a new image and id.
            viewModel.getCaptcha()
        }
        viewModel.loginSuccess.observe(this) {
            if (it is CaptchaPayload) {
                // A payload without an image keeps the current captchaId and picture.
                if (!it.img.isNullOrBlank()) {
                    captchaId = it.id.orEmpty()
                    GlideUtils.loadBase64WithGlide(it.img.orEmpty(), binding.captchaIv)
                }
                return@observe
            }
            if (it is String) {
                if (it.isBlank()) return@observe
                // A string that is not valid JSON is dropped because runCatching swallows the
                // parse error; only an object with an img key updates the captcha.
                runCatching {
                    val json = JSONObject(it)
                    if (json.has("img")) {
                        captchaId = json.optString("id")
                        val base64 = json.optString("img")
                        GlideUtils.loadBase64WithGlide(base64, binding.captchaIv)
                    }
                }
                return@observe
            }
            // A Map is treated as the reset response: its message is shown, or the built-in
            // success text if message is missing or blank, and then the screen closes.
            if (it is Map<*, *>) {
                val message = it["message"]?.toString().orEmpty().ifBlank {
                    getString(com.telrotro.app.R.string.forget_password_reset_success)
                }
                toast(message)
                finish()
            }
        }
    }
}
