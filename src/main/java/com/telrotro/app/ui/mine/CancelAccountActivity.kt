/*
 * Shows the account-cancellation screen with the cached user's details and a bundled HTML page,
 * plus buttons to leave or to request cancellation. A tap on cancel goes to the view model; when
 * its cancelSuccess LiveData emits, the observer shows the response and clears login, IM and
 * system-user state. It then posts a Logout event on a coroutine and closes the screen one second
 * later.
 */
package com.telrotro.app.ui.mine

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityCancelAccountBinding
import com.telrotro.app.vm.CancelAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.user.SystemUserManager
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.launch

/**
 * 注销账号：主体为 `assets/cancel_account.html`（自适应宽度）；
 * 名称 = [UserCache] 中用户的 phone，代理 = 用户的 user_level。
 */
class CancelAccountActivity : ShyBaseActivity<CancelAccountViewModel, ActivityCancelAccountBinding>() {

    override fun ActivityCancelAccountBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.cancel_account_title)

        val info = UserCache.getInstance().user
        // With no cached user, the name and level views keep whatever text the layout gives them.
        if (info != null) {
            // 使用存储的 phone
            tvName.text = info.phone
            tvActing.text =
                getString(R.string.mine_agent_level, info.user_level)
        }

        // A wide viewport with overview mode fits the page to the screen width, and JavaScript
        // stays off for the local page.
        val ws = webView.settings
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.javaScriptEnabled = false
        applyFixedTextZoom(ws)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.loadUrl("file:///android_asset/cancel_account.html")

        tvFinish.click {
            finish()
        }
        tvCancel.click {
            viewModel.cancelAccount()
        }
    }

    override fun initObserve() {
        // getInstance() is called with ?., so if it returns null both LoginManager steps are
        // skipped, but SystemUserManager is still cleared.
        viewModel.cancelSuccess.observe(this) { resp ->
            showToast(resp)
            LoginManager.getInstance()?.clear()
            LoginManager.getInstance()?.logoutIM()
            SystemUserManager.clear()
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.Logout))
            }
            // finish runs 1000 ms later through a Runnable posted on the cancel button, not
            // straight away.
            binding.tvCancel.postDelayed({ finish() }, 1000)
        }
    }
}
