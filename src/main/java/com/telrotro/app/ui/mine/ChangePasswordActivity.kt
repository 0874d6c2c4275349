/*
 * Lets a signed-in user change their password using three password fields with live hints and a
 * submit button that checks the input in order before calling viewModel.modifyPassword. A resource
 * flag decides whether the forgot-password row is shown. The server reply arrives through
 * modifySuccess and is turned into toast text by toastMessageFromApiString, which pulls a readable
 * message out of JSON bodies.
 */
package com.telrotro.app.ui.mine

import android.graphics.Paint
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityChangePasswordBinding
import com.telrotro.app.ui.login.ForgetPasswordActivity
import com.telrotro.app.vm.ChangePasswordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import org.json.JSONObject

class ChangePasswordActivity : ShyBaseActivity<ChangePasswordViewModel, ActivityChangePasswordBinding>(){
    /**
     * 服务端 JSON 正文不直接贴给用户；优先取 data，再 errMsg，否则原样提示。
     */
    private fun toastMessageFromApiString(raw: String?): String {
        // A null input becomes an empty string, and a blank input is returned unchanged.
        if (raw.isNullOrBlank()) return raw.orEmpty()
        val trimmed = raw.trim()
        // Only text that starts with "{" is parsed, and any other text is shown trimmed.
        if (!trimmed.startsWith("{")) return trimmed
        return runCatching {
            val json = JSONObject(trimmed)
            // A JSON null data counts as absent. Non-string data such as an object or a number is
            // shown through toString, so {"data":{"a":1}} yields {"a":1}.
            val fromData =
                if (json.has("data") && !json.isNull("data")) {
                    when (val data = json.get("data")) {
                        is String -> data.trim()
                        else -> data.toString().trim()
                    }
                } else {
                    ""
                }
            // For {"data":"","errMsg":"bad"} the data is empty, so the result is "bad". For
            // {"code":1} neither key has a value, so the whole trimmed text is returned.
            if (fromData.isNotEmpty()) return@runCatching fromData
            val errMsg = json.optString("errMsg", "").trim()
            if (errMsg.isNotEmpty()) return@runCatching errMsg
            trimmed
        }.getOrElse { trimmed }
    }

    override fun ActivityChangePasswordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.change_password_title)
        pwdOld.setHint(getString(R.string.pwd_hint_old))
        pwdNew.setHint(getString(R.string.pwd_hint_new))
        pwdAgain.setHint(getString(R.string.pwd_hint_new_again))

        // An empty field hides the tip, and otherwise the tip shows the rule text whenever
        // VerifyUtils.isPwd rejects the input.
        pwdOld.pwdView.doAfterTextChanged {
            if (it.toString().isEmpty())
                pwdOld.showTips(false)
            else pwdOld.showTips(!VerifyUtils.isPwd(it.toString(), this@ChangePasswordActivity),getString(R.string.pwd_rule_mix))
        }
        // This compares against the new-password text at the moment the confirm field changes, and
        // edits to the new-password field alone do not re-run it.
        pwdAgain.pwdView.doAfterTextChanged {
            if (it.toString().isEmpty())
                pwdAgain.showTips(false)
            else pwdAgain.showTips(it.toString() != pwdNew.pwdView.text.toString(), getString(R.string.login_error_pwd_mismatch))
        }


        tvFind.paint.let {
            // Assigning flags replaces every existing paint flag with underline, so anti-aliasing
            // is turned back on right after.
            it.flags = Paint.UNDERLINE_TEXT_FLAG
            it.isAntiAlias = true
        }
        tvFind.click {
            startPage(ForgetPasswordActivity::class.java)
        }

        rowRecoverPassword.isVisible =
            resources.getBoolean(io.openim.android.ouicore.R.bool.config_change_password_show_recover_link)


        // The checks stop at the first failure, in this order: empty old, empty new, empty
        // confirm, mismatch, then rule. For example, new "abc" with confirm "abd" gives the
        // mismatch toast before the rule is checked.
        tvSure.click {
            val oldPwd = binding.pwdOld.text
            val newPwd = binding.pwdNew.text
            val againPwd = binding.pwdAgain.text

            if (oldPwd.isEmpty()) {
                showToast(getString(R.string.toast_enter_old_pwd))
                return@click
            }
            if (newPwd.isEmpty()) {
                showToast(getString(R.string.toast_enter_new_pwd))
                return@click
            }
            if (againPwd.isEmpty()) {
                showToast(getString(R.string.toast_enter_new_pwd_again))
                return@click
            }
            if (againPwd != newPwd) {
                showToast(getString(R.string.login_error_pwd_mismatch))
                return@click
            }
            if (!VerifyUtils.isPwd(newPwd, this@ChangePasswordActivity)) {
                showToast(getString(R.string.pwd_rule_mix))
                return@click
            }
            // The confirm text is sent as the new password, and by this point it equals pwdNew.
            // The old password is only checked for being non-empty.
            viewModel.modifyPassword(pwdOld.text, pwdAgain.text)
        }

    }

    override fun initObserve() {
        // Every emitted string is shown as a toast, and the screen stays open afterwards.
        viewModel.modifySuccess.observe(this, Observer { s ->
            showToast(toastMessageFromApiString(s))
        })
    }

}
