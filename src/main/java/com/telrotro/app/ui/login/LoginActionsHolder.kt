/*
 * Looks up the login screen's submit button, customer service link and forgot-password link by id
 * under the binding root and bundles them, so callers reach these views without the binding's
 * generated fields.
 */
package com.telrotro.app.ui.login

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLoginBinding

class LoginActionsHolder(
    val submit: AppCompatButton,
    val customerServiceTv: TextView,
    val forgotPasswordTv: TextView,
) {
    companion object {
        fun from(binding: ActivityLoginBinding): LoginActionsHolder {
            val view = binding.root
            return LoginActionsHolder(
                submit = view.findViewById(R.id.submit),
                customerServiceTv = view.findViewById(R.id.customerServiceTv),
                forgotPasswordTv = view.findViewById(R.id.forgotPasswordTv),
            )
        }
    }
}
