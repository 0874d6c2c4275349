/*
 * Adds the optional customer service link to the login screen. When the feature flag is on, the
 * link is underlined and hidden, then shown only once the app config yields a non-blank
 * customer_service_url. A tap opens WebViewActivity with that url, adding an https scheme if it
 * has none, and the localized title.
 */
package com.telrotro.app.ui.login

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityLoginBinding
import io.openim.android.ouicore.activity.WebViewActivity
import io.openim.android.ouicore.utils.OnDedrepClickListener
import kotlinx.coroutines.launch

fun LoginActivity.setupCustomerServiceEntry(binding: ActivityLoginBinding) {
    if (!resources.getBoolean(R.bool.feature_login_customer_service_entry)) return
    val csTv = LoginActionsHolder.from(binding).customerServiceTv
    csTv.paintFlags = csTv.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
    // Hidden while the config loads, and it stays hidden if loading fails or gives no url.
    csTv.visibility = View.GONE
    lifecycleScope.launch {
        // Any exception from awaitAppConfig becomes an empty url, so a failed load leaves the link
        // hidden instead of ending the coroutine with an error.
        val url = runCatching {
            (application as ShyApplication).awaitAppConfig().customer_service_url.trim()
        }.getOrNull().orEmpty()
        if (url.isEmpty()) return@launch
        csTv.visibility = View.VISIBLE
        csTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                val intent = Intent(this@setupCustomerServiceEntry, WebViewActivity::class.java)
                intent.putExtra("loadUrl", normalizeCustomerServiceUrl(url))
                intent.putExtra("title", getString(R.string.login_contact_customer_service))
                startActivity(intent)
            }
        })
    }
}

/** Prefixes "https://" when the url has no http(s) scheme. */
private fun normalizeCustomerServiceUrl(url: String): String {
    val trimmed = url.trim()
    return if (trimmed.startsWith("http://", true) || trimmed.startsWith("https://", true)) {
        trimmed
    } else {
        "https://$trimmed"
    }
}
