/*
 * Shows one incoming friend request, with the sender's avatar, nickname and request message taken
 * from the view model's friendDetail value, and closes once the view model reports the request
 * handled. The layout gets the same ContactVM as its data-binding variable. The observer set up in
 * initObserve reacts to ContactUiEvent.FriendRequestHandled by finishing and showing a success
 * toast.
 */
package io.openim.android.ouicontact.ui

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityFriendRequestDetailBinding
import io.openim.android.ouicontact.vm.ContactUiEvent
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.FriendApplicationInfo

/**
 * 新朋友/好友请求
 */
class FriendRequestDetailActivity : ShyBaseActivity<ContactVM, ActivityFriendRequestDetailBinding>() {

    override fun createViewModel(): ContactVM {
        return ContactVM()
    }

    override fun onInitView(binding: ActivityFriendRequestDetailBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.new_friend_request)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener {
            finish()
        }
        binding.contactVM = viewModel
        try {
            // If friendDetail or its value is null, nothing is filled in and the views keep their
            // layout defaults; any exception while filling them is caught and ignored.
            viewModel.friendDetail?.value?.let {
                val req: FriendApplicationInfo = it
                // The last argument is the result of Constants.isGfUser for the sender's user ID.
                binding.avatar.load(
                    req.fromFaceURL,
                    false,
                    req.fromNickname,
                    Constants.isGfUser(req.fromUserID)
                )
                binding.nickName.text = req.fromNickname
                binding.hil.text = req.reqMsg
            }
        } catch (_: Exception) {
        }
    }

    override fun initObserve() {
        viewModel.contactUiEvent.observe(this) { event ->
            when (event) {
                is ContactUiEvent.FriendRequestHandled -> {
                    // Every other ContactUiEvent is ignored on this screen.
                    finish()
                    toast(getString(R.string.send_succ))
                }
                else -> {}
            }
        }
    }
}
