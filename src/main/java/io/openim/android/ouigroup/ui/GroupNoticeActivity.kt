/*
 * Shows a group's notice in a text field and lets the user edit and save it. On creation it reuses
 * group info from the session view model in GroupSessionRegistry when that model holds the same
 * group; otherwise it loads the info, and the groupsInfo observer fills the field. The title-bar
 * button toggles between a locked state and an editing state. Locking sends setGroupInfo with the
 * new text. On success the notice is copied into the session and local view models, info is
 * reloaded, SetGroupNotification is posted and the screen closes. On failure the error is shown
 * and the editor reopens.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupSessionRegistry
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupNoticeBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo

class GroupNoticeActivity : ShyBaseActivity<GroupVM, ActivityGroupNoticeBinding>() {

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The group id always comes from the intent, replacing any value already on the view
        // model.
        viewModel.groupId = intent.getStringExtra("group_id")
        // Cached info is reused only when its groupID matches. A session view model holding
        // another group falls through to a fresh load.
        val cached = cachedGroupVm()?.groupsInfo?.value?.takeIf {
            it.groupID == viewModel.groupId
        }
        if (cached != null) {
            viewModel.groupsInfo.value = cached
        } else {
            viewModel.loadGroupsInfo()
        }
    }

    override fun onInitView(binding: ActivityGroupNoticeBinding) {
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_notice)
        // The button's text and icon switch between the notice_edit/ic_im_edit pair and the
        // finish/ic_im_confirm pair, mirroring whether the editor is locked.
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit)
        binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
            androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_im_edit),
            null,
            null,
            null,
        )
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.submit2.setOnClickListener {
            // Whether the editor is enabled is the only edit-state flag. Enabled means this click
            // saves; disabled means this click starts editing.
            if (binding.etContent.isEnabled) {
                // The editor locks and the button reverts before the request returns. onError
                // restores both.
                binding.etContent.setEnabled(false)
                binding.etContent.clearFocus()

                binding.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit)
                binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_im_edit,
                    ),
                    null,
                    null,
                    null,
                )
                // The text is captured here and the same value is passed to publishNotification on
                // success.
                val newNotice = binding.etContent.text.toString()
                // Unchanged text sends no request and leaves the editor locked. Without loaded
                // group info the request goes out and fails, which reopens the editor.
                if (newNotice == viewModel.groupsInfo.value?.notification) return@setOnClickListener
                OpenIMClient.getInstance().groupManager.setGroupInfo(
                    GroupInfo().apply {
                        // groupID is taken from the loaded info, not from viewModel.groupId, so it
                        // is null when no info has loaded.
                        groupID = viewModel.groupsInfo.value?.groupID
                        notification = newNotice
                    },
                    SafeOnBase.bindLifecycle<String>(
                        this, androidx.lifecycle.Lifecycle.State.CREATED,
                        onSuccess = { owner, _ -> val activity = owner as GroupNoticeActivity
                            activity.publishNotification(newNotice)
                        },
                        onError = { owner, code, msg -> val activity = owner as GroupNoticeActivity
                            ImErrorToast.toast(activity, code, msg)
                            activity.binding.etContent.setEnabled(true)
                            activity.binding.etContent.requestFocus()
                            activity.binding.immersiveTitle.submit2.setText(R.string.finish)
                            activity.binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                                    activity,
                                    R.drawable.ic_im_confirm,
                                ),
                                null,
                                null,
                                null,
                            )
                        },
                    ),
                )
            } else {
                binding.etContent.setEnabled(true)
                binding.etContent.requestFocus()
                // Places the cursor after the last character of the current notice.
                binding.etContent.setSelection(binding.etContent.getText()!!.length)
                binding.immersiveTitle.submit2.setText(R.string.finish)
                binding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_im_confirm,
                    ),
                    null,
                    null,
                    null,
                )
            }
        }

    }

    override fun initObserve() {
        viewModel.groupsInfo.observe(this) {
            // Only info for this activity's group replaces the field text. This includes the
            // reassignment made in publishNotification.
            if (it == null || it.groupID != viewModel.groupId) return@observe
            binding.etContent.setText(it.notification)
        }
    }

    /**
     * Session-wide GroupVM, which may belong to a different group, so every caller here checks its
     * groupId first.
     */
    private fun cachedGroupVm(): GroupVM? = GroupSessionRegistry.groupVm

    private fun publishNotification(notification: String) {
        // Updates the session view model in place when it is for this group, so its observers get
        // the new notice before any reload returns.
        applyLocalNotice(
            cachedGroupVm()?.takeIf { it.groupId == viewModel.groupId },
            notification,
        )
        // Same in-place update on this activity's own view model. Reassigning the value notifies
        // its observers.
        viewModel.groupsInfo.value?.let { info ->
            info.notification = notification
            viewModel.groupsInfo.value = info
        }
        // Reload through the shared session VM when it belongs to this group.
        val sessionVm = cachedGroupVm()?.takeIf {
            it.groupId == viewModel.groupId
        }
        if (sessionVm != null) {
            sessionVm.loadGroupsInfo()
        } else {
            // Otherwise the local view model reloads, and its observer refills the field for this
            // group.
            viewModel.loadGroupsInfo()
        }
        // The event is posted after the local updates and the screen then closes. Nothing here
        // waits for the reload to finish.
        FlowEvent.postImApp(ImAppEvent.SetGroupNotification)
        finish()
    }

    companion object {
        /**
         * Does nothing when the session view model is null or has no loaded info.
         */
        private fun applyLocalNotice(sessionVm: GroupVM?, notification: String) {
            sessionVm?.groupsInfo?.value?.let { cached ->
                cached.notification = notification
                sessionVm.groupsInfo.value = cached
            }
        }
    }
}
