/*
 * Shows the add-contact screen in one of two modes, chosen by the boolean "result" extra. That
 * flag picks the title and the search hint, and it is passed on unchanged to SearchContactActivity
 * when the input is tapped. Below that sit the current user's phone as a copyable account line, a
 * QR code built from the logged-in uid, and a scan entry that routes to the scanner page.
 */
package com.telrotro.app.ui.contact

import android.graphics.Bitmap
import com.alibaba.android.arouter.launcher.ARouter
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.data.LoginManager

class AddContactActivity : ShyBaseActivity<BaseViewModel, ActivityAddFriendBinding>() {
    override fun ActivityAddFriendBinding.initView() {
        // A missing extra defaults to true, so a caller that passes nothing gets the first title
        // and hint strings.
        val result =
            intent.getBooleanExtra("result", true)
        binding.immersiveTitle.tvTitleBarTitle.text =
            getString(if (result) R.string.add_contact_title_friend else R.string.add_contact_title_group)
        binding.input.textView.hint =
            getString(if (result) io.openim.android.ouicore.R.string.hint_search_account else io.openim.android.ouicore.R.string.search_group_by_id)
        binding.input.click { startPage(SearchContactActivity::class.java, android.os.Bundle().apply { putBoolean("result", result) }) }
        // A null user or phone fills the placeholder with an empty string, so the line still
        // renders with no number.
        binding.qrDescTv.text = getString(
            R.string.my_im_account_prefix,
            getString(io.openim.android.ouicore.R.string.app_name),
            UserCache.instance.user?.phone ?: "",
        )
        binding.qrDescTv.click {
            // Copies only when both the cached user and its phone exist; otherwise the tap does
            // nothing.
            UserCache.instance.user?.phone?.let { it.copyTxt(this@AddContactActivity) }
        }
        // The QR content is the uid with a "user:" prefix, at size 400.
        val bitmap = CodeUtils.createQRCode("user:" + LoginManager.getInstance().getUid(), 400, null)
        binding.qrIv.setImageBitmap(bitmap)
        binding.scanLayout.click {
            ARouter.getInstance().build("/ouicore/ScanActivity")
                .navigation()
        }
    }
}
