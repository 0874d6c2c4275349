/*
 * Lets the user bind or edit an Alipay (type 3) or WeChat (type 4) withdrawal account with a
 * QR-code image. initView reads the type, may hand off to YrwbAddAlipayActivity, sets the labels
 * and wires the clicks. Picking an image goes from pickMediaLauncher into cropLauncher, which
 * copies the cropped file, shows it and uploads it. initObserve stores the uploaded object name,
 * fills the real name and any saved account of the same type, and closes the page after an add or
 * edit succeeds. qrCodeObjectName is shared by upload, delete, prefill and bind.
 */
package com.telrotro.app.ui.mine

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddAliWechatBinding
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlank
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyFile
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.utils.registerForActResultPickMediaCrop
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.utils.loadImg
import com.yalantis.ucrop.UCrop
import io.openim.android.ouicore.event.FlowEvent
import java.io.File
import kotlinx.coroutines.launch

class AddAliWechatActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddAliWechatBinding>() {

    /**
     * Becomes true only when loaded accounts contain one of the current type; it picks
     * editWithdrawal over addWithdrawal.
     */
    private var isEdit = false
    /**
     * Falls back to 3 when the intent has no "type" extra, and also selects which saved account
     * gets prefilled.
     */
    private var type = 3 //3支付宝 4微信

    /**
     * The server object name sent on bind; set by imageUploaded or by prefill, and cleared by the
     * delete icon.
     */
    private var qrCodeObjectName = ""

    /**
     * Stays -1 until a saved account of this type loads; it is only sent on the edit path.
     */
    private var editID = -1

    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            // A null output Uri skips the copy, display and upload steps.
            val resultUri = UCrop.getOutput(result.data!!)
            resultUri?.let {
                lifecycleScope.launch {
                    // A failed copy yields an empty path, which is still shown and uploaded as
                    // File(""); showPicture hides the delete icon for an empty path.
                    val path = copyFile(this@AddAliWechatActivity, it) ?: ""
                    showPicture(path)
                    // The shown picture is only local; qrCodeObjectName is set later, when
                    // imageUploaded delivers the server object_name, so binding before that sends
                    // the previous value.
                    viewModel.uploadImage(File(path))
                }
            }
        }
    }

    // 图片选择器
    private val pickMediaLauncher = registerForActResultPickMediaCrop(cropLauncher)

    override fun ActivityAddAliWechatBinding.initView() {
        type = intent.getIntExtra("type", 3)
        // With this flag on, Alipay goes to another page; returning right after finish keeps the
        // views unwired and the loads below unstarted.
        if (resources.getBoolean(R.bool.feature_withdraw_yrwb_flow) && type == 3) {
            startPage(YrwbAddAlipayActivity::class.java)
            finish()
            return
        }
        if (type == 3) {
            immersiveTitle.tvTitleBarTitle.setText(R.string.bind_alipay_title)
            etNo.setHint(getString(R.string.hint_alipay_account))
            tvTypeName.text = getString(R.string.label_alipay_account)
            tvImageTip.text = getString(R.string.tip_alipay_qr_upload)
        } else {
            immersiveTitle.tvTitleBarTitle.setText(R.string.bind_wechat_title)
            etNo.setHint(getString(R.string.hint_wechat_account))
            tvTypeName.text = getString(R.string.label_wechat_account)
            tvImageTip.text = getString(R.string.tip_wechat_qr_upload)
        }

        tvUploadTip.text = getString(R.string.action_upload)
        tvUploadTip.setTextColor(ContextCompat.getColor(this@AddAliWechatActivity, io.openim.android.ouicore.R.color.color_181818))

        tvBind.click {
            // Only the account number field is checked here; the name is sent as typed.
            if (etNo.checkBlank() == null) {
                return@click // 如果无法通过验证，直接返回
            }
            if (isEdit){
                viewModel.editWithdrawal(etName.text.toString(), etNo.text.toString() , type ,editID ,qrCodeObjectName)
            }else{
                viewModel.addWithdrawal(
                    etName.text.toString(), etNo.text.toString(),
                    if (type == 3) getString(R.string.pay_channel_alipay) else getString(R.string.pay_channel_wechat), "", type, 0,qrCodeObjectName
                )
            }
        }
        // The image and the tip below it open the same image-only picker.
        ivCode.click {
            pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        tvUploadTip.click {
            pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        ivDel.click {
            // Clearing qrCodeObjectName means the next bind sends an empty image name.
            qrCodeObjectName = ""
            binding.ivDel.gone()
            ivCode.setImageResource(R.drawable.ic_upload_img)
            tvUploadTip.text = getString(R.string.action_upload)
            tvUploadTip.setTextColor(ContextCompat.getColor(this@AddAliWechatActivity, io.openim.android.ouicore.R.color.color_181818))
        }

        // Both loads report through viewModel.uiState, which initObserve collects to fill the name
        // and any saved account.
        viewModel.loadVerification()
        viewModel.loadAccounts()
    }

    override fun initObserve() {
        // Upload results arrive later than showPicture, so a bind before this fires sends the
        // older name.
        viewModel.imageUploaded.observe(this) { image ->
            qrCodeObjectName = image.object_name
        }
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch {
                // The UserInfoUpdate event is posted so other screens listening on FlowEvent can
                // refresh account data.
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_bind_success))
            // The page closes 1.2 s after the toast, using tvBind's handler to post the delay.
            binding.tvBind.postDelayed({ finish() }, 1_200L)
        }
        viewModel.editSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_modify_success))
            binding.tvBind.postDelayed({ finish() }, 1_200L)
        }

        collectUiState(viewModel.uiState) { state ->
            state.verification?.verification?.let { verification ->
                binding.etName.setText(verification.realName)
            }
            // Only the account matching the current type is applied; with type 4 and both kinds
            // saved, the type 3 entry is skipped, so etNo, image and editID come from the type 4
            // entry.
            if (state.accounts.isNotEmpty()){
                val wechatAccount = state.accounts.find { it.type == 4 }
                wechatAccount?.let {
                    if (type == 4){
                        isEdit = true
                        binding.etNo.setText(it.card_number)
                        showPicture(it.qrcode_full_url)
                        qrCodeObjectName = it.qrcode
                        editID = it.id
                    }

                }
                val alipayAccount = state.accounts.find { it.type == 3 }
                alipayAccount?.let {
                    if (type == 3){
                        isEdit = true
                        binding.etNo.setText(it.card_number)
                        showPicture(it.qrcode_full_url)
                        qrCodeObjectName = it.qrcode
                        editID = it.id
                    }

                }
            }
        }
    }

    /**
     * 图片回显
     * */
    fun showPicture(path: String?) {
        // A null or empty path hides the delete icon and leaves the current image and tip text
        // unchanged.
        binding.ivDel.visibleOrGone(!path.isNullOrEmpty())
        if (!path.isNullOrEmpty()) {
            binding.tvUploadTip.text = getString(R.string.action_reupload)
            binding.tvUploadTip.setTextColor(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FF381F))

            // The picture can be a local file path or the saved account's full URL, shown with 16
            // dp rounded corners.
            binding.ivCode.loadImg(path, roundRadius = dp(16f))
        }
    }

}
