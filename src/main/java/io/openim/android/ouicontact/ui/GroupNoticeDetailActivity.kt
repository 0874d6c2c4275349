/*
 * Shows a group-join notice for the user held in the view model's groupDetail value and hands the
 * outcome back to the screen that opened it. The caller's list position comes in as the "index"
 * extra and is returned unchanged in the result Intent, together with the accepted flag from
 * ContactUiEvent.GroupApplyResult. That lets the caller find the matching row. The layout is bound
 * to the ContactVM, and observeContactVm is also called with this activity as owner.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeDetailBinding
import io.openim.android.ouicontact.vm.ContactUiEvent
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicontact.vm.observeContactVm
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

/**
 * 群通知
 */
class GroupNoticeDetailActivity : ShyBaseActivity<ContactVM, ActivityGroupNoticeDetailBinding>() {

    override fun createViewModel(): ContactVM {
        return ContactVM()
    }

    /**
     * Position of this notice in the caller's list; it is -1 until onInitView reads the extra, and
     * stays -1 if none was passed.
     */
    private var index = -1

    override fun onInitView(binding: ActivityGroupNoticeDetailBinding) {
        index = intent.getIntExtra("index", -1)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.new_group_chat)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener {
            finish()
        }
        binding.contactVM = viewModel
        binding.observeContactVm(viewModel, this)
        // Only the avatar is set in code here; without a groupDetail value it keeps its layout
        // default.
        viewModel.groupDetail?.value?.let {
            binding.avatar.load(
                it.userFaceURL,
                false,
                it.nickname,
                Constants.isGfUser(it.userID)
            )
        }
    }

    override fun initObserve() {
        viewModel.contactUiEvent.observe(this) { event ->
            when (event) {
                is ContactUiEvent.GroupApplyResult -> {
                    // The result must be set before finish() so the caller receives it. RESULT_OK
                    // is sent for both outcomes, and the boolean extra says whether the request
                    // was accepted.
                    setResult(
                        RESULT_OK,
                        Intent()
                            .putExtra(
                                "GROUPNOTICELISTACTIVITY_CALLBACK_STATE",
                                event.accepted
                            )
                            .putExtra("index", index)
                    )
                    finish()
                }
                else -> {}
            }
        }
    }
}
