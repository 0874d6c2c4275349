/*
 * Shows the current user's invite code, plus a download link and a QR code for that link. initView
 * fills the code from the cached user at once, asks the view model to reload user info, and
 * requests the download URL once the app config arrives. initObserve then rebinds the code from
 * each UI state and, once a URL exists, shows it and regenerates the QR image. The activity owns
 * one QR bitmap, which it recycles on each regeneration and on destroy.
 */
package com.telrotro.app.ui.mine

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.king.zxing.util.CodeUtils
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityInviteFriendsBinding
import com.telrotro.app.vm.InviteFriendsViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import kotlinx.coroutines.launch

/**
 * 邀请好友
 */
class InviteFriendsActivity : ShyBaseActivity<InviteFriendsViewModel, ActivityInviteFriendsBinding>() {

    /**
     * The one QR bitmap this activity created, kept so it can be recycled before being replaced
     * and when the activity is destroyed.
     */
    private var qrBitmap: Bitmap? = null

    override fun ActivityInviteFriendsBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(com.telrotro.app.R.string.invite_friends_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@InviteFriendsActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@InviteFriendsActivity, io.openim.android.ouicore.R.color.color_333333)
        )

        // Shows the cached user's code right away, before the refreshed info comes back through
        // uiState.
        bindInviteCode(this, UserCache.getInstance().user)
        viewModel.loadUserInfo(false)

        btnCopyInviteCode.click {
            val code = tvInviteCode.text.toString().trim()
            // Skips copying when the field is blank, for example before any user is known.
            if (code.isNotEmpty()) code.copyTxt(this@InviteFriendsActivity)
        }
        btnCopyDownloadLink.click {
            val link = tvDownloadLink.text.toString().trim()
            if (link.isNotEmpty()) link.copyTxt(this@InviteFriendsActivity)
        }

        lifecycleScope.launch {
            // Suspends until the config is ready; lifecycleScope cancels the wait if the activity
            // is destroyed first.
            val config = (application as ShyApplication).awaitAppConfig()
            viewModel.loadDownloadUrl(config)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            bindInviteCode(binding, state.userInfo)
            // An empty URL means it has not loaded yet, so the previous link and QR code stay as
            // they are.
            if (state.downloadUrl.isNotEmpty()) {
                binding.tvDownloadLink.text = state.downloadUrl
                generateQrCode(binding, state.downloadUrl)
            }
        }
    }

    /**
     * A null user shows an empty code.
     */
    private fun bindInviteCode(binding: ActivityInviteFriendsBinding, user: MineUseInfo?) {
        // 邀请码对应 short_no 字段
        binding.tvInviteCode.text = user?.short_no ?: ""
    }

    private fun generateQrCode(binding: ActivityInviteFriendsBinding, url: String) {
        qrBitmap?.let {
            if (!it.isRecycled) it.recycle()
        }
        // Builds a 420-pixel QR code with no logo.
        qrBitmap = CodeUtils.createQRCode(url, 420, null)
        binding.ivQrCode.setImageBitmap(qrBitmap)
    }

    override fun onDestroy() {
        qrBitmap?.let {
            if (!it.isRecycled) it.recycle()
        }
        qrBitmap = null
        super.onDestroy()
    }
}
