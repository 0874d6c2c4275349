/*
 * Shows a group's name and avatar for the group id passed in the intent, then sets up the one join
 * button according to whether the logged-in user already belongs to the group. onCreateAfterSuper
 * stores the id and starts loading. The groupsInfo observer draws the header and asks the view
 * model for the user's own member record. The result picks one of three setups: start chat, direct
 * join, or an application with a message. memberCheckGeneration is shared between the observer and
 * those callbacks so that only the latest membership query changes the UI, and every join path
 * that succeeds ends in navigateToChat.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.invisible
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityGroupDetailBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.JoinSource
import io.openim.android.sdk.models.GroupInfo
import java.util.concurrent.atomic.AtomicInteger

class GroupDetailActivity : ShyBaseActivity<GroupVM, ActivityGroupDetailBinding>() {

    companion object {
        const val RESULT_CODE = 20000
    }

    /**
     * 群信息变化时会重新拉取群成员，进而多次调用 onSuccess。
     * 仅响应「触发本次拉取时」的 generation，避免旧回调用错误的入群参数设置 UI。
     */
    private val memberCheckGeneration = AtomicInteger(0)

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The id must be stored before loading, because the observer drops any GroupInfo whose
        // groupID differs from this value.
        viewModel.setGroupId(intent.getStringExtra("group_id"))
        viewModel.loadGroupsInfo()
    }

    override fun onInitView(binding: ActivityGroupDetailBinding) {
        // 设置标题栏背景高度
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)

        // 配置沉浸式状态栏
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)

        // 设置返回按钮
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_join_request_title)
    }

    override fun initObserve() {
        // May fire more than once per screen; each emission redraws the header and starts a new
        // membership query.
        viewModel.groupsInfo.observe(this) { groupInfo ->
            if (groupInfo == null) {
                // A null GroupInfo is treated as a group that does not exist, so the screen toasts
                // and closes.
                toast(getString(R.string.group_detail_not_found))
                finish()
                return@observe
            }
            // Ignores info for another group, so a late emission cannot overwrite this screen.
            if (groupInfo.groupID != viewModel.getGroupId()) return@observe
            binding.tvName.text = groupInfo.groupName
            val avatarIconResId = if (Constants.isGfGroup(groupInfo.groupID))
                io.openim.android.ouicore.R.drawable.ic_avatar_official else io.openim.android.ouicore.R.drawable.icon_group_default
            GlideAvatarUtils.loadImg(binding.avatarView,groupInfo.faceURL, avatarIconResId)

            // 查看群成员是否包含自己，并设置对应 UI（统一由异步结果决策）
            val memberIds: MutableList<String?> = ArrayList<String?>()
            memberIds.add(BaseApp.inst().loginUserId())
            // Each emission bumps the counter and the callbacks capture the new value. For
            // example, two emissions produce generations 1 and 2. A reply carrying 1 that arrives
            // after the second emission sees 2 in the counter and returns without touching the UI.
            val checkGen = memberCheckGeneration.incrementAndGet()
            // Only the logged-in user's id is queried, so a non-empty result means membership.
            // Callbacks re-read groupsInfo.value instead of the captured groupInfo, and they reach
            // the activity through the owner argument that SafeOnBase passes back.
            viewModel.getGroupMembersInfo(
                SafeOnBase.bindLifecycle(
                    this@GroupDetailActivity, androidx.lifecycle.Lifecycle.State.CREATED,
                    onSuccess = { o, data -> val owner = o as GroupDetailActivity
                        if (checkGen != owner.memberCheckGeneration.get()) return@bindLifecycle
                        val current = owner.viewModel.groupsInfo.value
                        if (current == null || current.groupID != owner.viewModel.getGroupId()) return@bindLifecycle
                        if (data == null || data.isEmpty()) {
                            // needVerification 为 2 时可直接入群
                            if (current.needVerification == 2) {
                                // Passes the freshly read GroupInfo so the later navigation uses
                                // the current group name.
                                owner.setupDirectJoinUI(current)
                            } else {
                                owner.setupApplicationUI()
                            }
                        } else {
                            // Any returned record, even one, means the user is already a member.
                            owner.setupStartChatUI()
                        }
                    },
                    onError = { o, errCode, errMsg -> val owner = o as GroupDetailActivity
                        if (checkGen != owner.memberCheckGeneration.get()) return@bindLifecycle
                        ImErrorToast.toast(owner, errCode, errMsg)
                    }
                ),
                memberIds
            )
        }
    }

    /**
     * Used when joining needs approval: the button stays disabled while the message box is empty.
     */
    private fun setupApplicationUI() {
        binding.joinGroup.setText(io.openim.android.ouicore.R.string.apply_join)
        binding.tvTip.visible()
        binding.etContent.visible()
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Any non-empty text, including only spaces, enables the button.
                binding.joinGroup.isEnabled = s.toString().length != 0
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // The watcher only reacts to later edits, so the current text is checked once here to set
        // the initial state.
        binding.joinGroup.isEnabled = binding.etContent.text.toString().length != 0
        binding.joinGroup.setOnClickListener {
            // Sends the typed text as the request message with join source 4. On success it toasts
            // and closes the screen without opening the chat, since the request still awaits
            // approval. No waiting dialog is shown on this path.
            OpenIMClient.getInstance().groupManager.joinGroup(
                SafeOnBase.bindLifecycle(
                    this@GroupDetailActivity, androidx.lifecycle.Lifecycle.State.CREATED,
                    onSuccess = { o, data -> val owner = o as GroupDetailActivity
                        owner.toast(owner.getString(R.string.group_apply_success))
                        owner.finish()
                    },
                    onError = { owner, errCode, errMsg ->
                        ImErrorToast.toast(owner, errCode, errMsg)
                    }
                ),
                viewModel.getGroupId(),
                binding.etContent.text!!.toString(),
                4
            )
        }
    }

    /**
     * Used when the group allows joining directly: one tap joins with an empty message and
     * invitation as the source.
     */
    private fun setupDirectJoinUI(groupInfo: GroupInfo) {
        binding.joinGroup.text = getString(R.string.group_btn_start_chat)
        binding.joinGroup.isEnabled = true
        binding.tvTip.invisible()
        binding.etContent.invisible()
        binding.joinGroup.setOnClickListener {
            // Each outcome below ends with cancelWaiting. On a timeout this happens only after the
            // delayed membership recheck replies.
            showWaiting()
            // An error message containing "timeout" or "deadline exceeded" is not shown. Instead,
            // membership is rechecked 3 seconds later, because the join may still have gone
            // through on the server.
            OpenIMClient.getInstance().groupManager.joinGroup(
                SafeOnBase.bindLifecycle(
                    this@GroupDetailActivity, androidx.lifecycle.Lifecycle.State.CREATED,
                    onSuccess = { o, data -> val owner = o as GroupDetailActivity
                        owner.cancelWaiting()
                        owner.toast(owner.getString(R.string.group_join_success))
                        Common.UIHandler.postDelayed({ owner.navigateToChat(groupInfo.groupName) }, 500)
                    },
                    onError = { o, errCode, errMsg -> val owner = o as GroupDetailActivity
                        if (errMsg != null && (errMsg.contains("timeout") || errMsg.contains("deadline exceeded"))) {
                            // 超时：延迟 3 秒后复查是否已入群，不直接弹错误
                            Common.UIHandler.postDelayed({
                                // Recheck result: joined leads to the success toast and the chat
                                // after 500 ms, not joined shows the busy message, and a failed
                                // check shows its formatted error.
                                OpenIMClient.getInstance().groupManager.isJoinGroup(
                                    owner.viewModel.getGroupId(),
                                    SafeOnBase.bindLifecycle(
                                        owner, androidx.lifecycle.Lifecycle.State.CREATED,
                                        onSuccess = { c, isJoined -> val checkOwner = c as GroupDetailActivity
                                            checkOwner.cancelWaiting()
                                            if (isJoined == true) {
                                                checkOwner.toast(checkOwner.getString(R.string.group_join_success))
                                                Common.UIHandler.postDelayed({ checkOwner.navigateToChat(groupInfo.groupName) }, 500)
                                            } else {
                                                checkOwner.toast(checkOwner.getString(R.string.group_join_server_busy))
                                            }
                                        },
                                        onError = { c, checkErrCode, checkErrMsg -> val checkOwner = c as GroupDetailActivity
                                            checkOwner.cancelWaiting()
                                            checkOwner.toast(
                                                checkOwner.getString(
                                                    R.string.group_join_check_fail_fmt,
                                                    ImErrorToast.formatMessage(checkErrCode, checkErrMsg)
                                                )
                                            )
                                        }
                                    )
                                )
                            }, 3000)
                        } else {
                            owner.cancelWaiting()
                            // Error code 1001 takes the same route as success, opening the chat
                            // after 500 ms but without the success toast. Every other code shows
                            // the formatted failure and stays on this screen.
                            if (errCode == 1001) {
                                // 1001 时延迟 500ms 后进入聊天
                                Common.UIHandler.postDelayed({ owner.navigateToChat(groupInfo.groupName) }, 500)
                            } else {
                                owner.toast(
                                    owner.getString(
                                        R.string.group_join_fail_fmt,
                                        ImErrorToast.formatMessage(errCode, errMsg)
                                    )
                                )
                            }
                        }
                    }
                ),
                viewModel.getGroupId(),
                "",
                JoinSource.Invitation.value
            )
        }
    }

    /**
     * Used when the user is already a member: no message box, and the button opens the chat
     * directly.
     */
    private fun setupStartChatUI() {
        binding.joinGroup.setText(io.openim.android.ouicore.R.string.start_chat)
        binding.joinGroup.isEnabled = true
        binding.tvTip.invisible()
        binding.etContent.invisible()
        binding.joinGroup.setOnClickListener {
            // The name is read when the button is clicked, so it reflects the latest emission and
            // may be null.
            val groupName = viewModel.groupsInfo.value?.groupName
            navigateToChat(groupName)
        }
    }

    /**
     * Opens the chat route with the stored group id and the given name, then finishes this
     * activity so it leaves the back stack. Every successful path ends here.
     */
    private fun navigateToChat(groupName: String?) {
        ARouter.getInstance().build("/conversation/ChatActivity")
            .withString("group_id", viewModel.getGroupId())
            .withString("name", groupName)
            .navigation()
        finish()
    }
}
