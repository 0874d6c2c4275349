/*
 * Shows one user's profile, identified by the "Id" extra. It switches between a friend layout and
 * an add-friend layout depending on whether the friendship lookup returns an entry. load fires
 * three independent SDK queries for profile, friendship and blacklist, and the friend branch
 * chains a fourth for the conversation's pin and message switches. Every SDK call goes through
 * done, which binds the callbacks to this activity's lifecycle and turns SDK errors into a toast.
 * Blacklist changes reload everything, while deleting the friend or changing the remark sets
 * RESULT_OK for the caller.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPersonDetailBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.PublicUserInfo

/**
 * A user's profile (extra "Id"): a friend gets remark, blacklist, do-not-disturb, pin, clear history,
 * delete and send message; anyone else can be added as a friend or blacklisted.
 */
class PersonDetailActivity : ShyBaseActivity<BaseViewModel, ActivityPersonDetailBinding>() {
    /**
     * A missing extra becomes an empty string, which is then used as the user ID in every query.
     */
    private val uid: String by lazy { intent.getStringExtra("Id").orEmpty() }
    /**
     * Empty until the profile query returns, so a message or delete prompt started before then
     * uses an empty name.
     */
    private var nickname: String = ""
    private val im get() = OpenIMClient.getInstance()
    /**
     * Recomputed on each access from the user ID and session type 1; it is not cached.
     */
    private val conversationID get() = im.conversationManager.getConversationIDBySessionType(uid, 1)

    /**
     * Wraps both callbacks with SafeOnBase bound at the CREATED state. On error it passes the code
     * and message to ImErrorToast instead of calling onSuccess.
     */
    private fun <T> done(onSuccess: (T) -> Unit): OnBase<T> = SafeOnBase.bindLifecycle(this, androidx.lifecycle.Lifecycle.State.CREATED,
        { _, data: T -> onSuccess(data) }, { _, code, error -> ImErrorToast.toast(this, code, error) })

    override fun onInitView(binding: ActivityPersonDetailBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.person_detail_title)
        // Each layout has its own title bar, so both get the title; only the add-friend bar gets
        // its back arrow wired here.
        binding.immersiveTitleAdd.tvTitleBarTitle.setText(R.string.person_detail_title)
        binding.immersiveTitleAdd.ivTitleBarLeft.setOnClickListener { finish() }
        binding.userId.text = uid
        binding.addFriend.setOnClickListener {
            startActivity(Intent(this, SendVerifyActivity::class.java).putExtra("Id", uid).putExtra("is_person", true))
        }
        binding.sendMsg.setOnClickListener {
            ARouter.getInstance().build("/conversation/ChatActivity").withString("Id", uid).withString("name", nickname).navigation()
        }
        binding.remark.setOnClickListener { editRemark() }
        // The two blacklist switches sit in the two layouts and share one handler.
        binding.slideButton.setOnSlideButtonClickListener { setBlack(it) }
        binding.slideButton2.setOnSlideButtonClickListener { setBlack(it) }
        binding.sbMsgTipsSetting.setOnSlideButtonClickListener { on ->
            im.conversationManager.setConversationRecvMessageOpt(done<String> { }, conversationID, if (on) 2 else 0)
        }
        binding.sbMsgTop.setOnSlideButtonClickListener { on -> im.conversationManager.pinConversation(done<String> { }, conversationID, on) }
        binding.tvDelChatRecord.setOnClickListener {
            confirm(getString(R.string.person_detail_clear_confirm)) {
                im.conversationManager.clearConversationAndDeleteAllMsg(done<String> { toast(getString(R.string.person_detail_cleared)) }, conversationID)
            }
        }
        binding.bottomMenu.setOnClickListener {
            confirm(getString(R.string.person_detail_delete_confirm, nickname)) {
                // RESULT_OK is set and the screen closes only after the SDK confirms the deletion.
                im.friendshipManager.deleteFriend(done<String> {
                    setResult(RESULT_OK)
                    finish()
                }, uid)
            }
        }
    }

    override fun initData() = load()

    private fun load() {
        // The profile query fills both layouts' avatar and name, since either layout may be the
        // one shown.
        im.userInfoManager.getUsersInfo(done<List<PublicUserInfo>> { list ->
            val user = list.firstOrNull() ?: return@done
            nickname = user.nickname.orEmpty()
            for (avatar in listOf(binding.avatar, binding.avatar2)) avatar.load(user.faceURL, false, nickname, Constants.isGfUser(uid))
            binding.nickName.text = nickname
            binding.nickName2.text = nickname
        }, listOf(uid))
        im.friendshipManager.getFriendsInfo(done<List<FriendInfo>> { list ->
            val friend = list.firstOrNull()
            // No friend entry means a non-friend: the friend layout is hidden and no conversation
            // is queried.
            if (friend == null) {
                binding.layRoot.gone()
                binding.layAddFriend.visible()
                return@done
            }
            binding.layAddFriend.gone()
            binding.layRoot.visible()
            binding.remarkValue.text = friend.remark.orEmpty()
            // Queried only for friends, to set the pin switch and the message switch from the
            // conversation's current state.
            im.conversationManager.getOneConversation(done<ConversationInfo> { c ->
                binding.sbMsgTop.isChecked = c.isPinned
                binding.sbMsgTipsSetting.isChecked = c.recvMsgOpt != 0
            }, uid, 1)
        }, listOf(uid), false)
        im.friendshipManager.getBlacklist(done<List<BlacklistInfo>> { list ->
            val black = list.any { it.blockUserID == uid }
            binding.slideButton.isChecked = black
            binding.slideButton2.isChecked = black
        })
    }

    private fun setBlack(on: Boolean) {
        // On success everything is reloaded, so both blacklist switches and the rest of the page
        // show the server state again.
        val cb = done<String> { load() }
        if (on) im.friendshipManager.addBlacklist(cb, uid) else im.friendshipManager.removeBlacklist(cb, uid)
    }

    private fun editRemark() {
        val input = EditText(this).apply {
            setText(binding.remarkValue.text)
            setHint(R.string.person_detail_remark)
        }
        AlertDialog.Builder(this).setTitle(R.string.person_detail_remark).setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(io.openim.android.ouicore.R.string.sure) { _, _ ->
                val remark = input.text.toString().trim()
                // The trimmed remark is sent even when it is empty. The label and RESULT_OK change
                // only after success, and the screen stays open.
                im.friendshipManager.setFriendRemark(done<String> {
                    binding.remarkValue.text = remark
                    setResult(RESULT_OK)
                }, uid, remark)
            }.show()
    }

    /**
     * Runs action only on confirm, after dismissing the dialog; cancel only dismisses.
     */
    private fun confirm(text: String, action: () -> Unit) {
        CommonDialog(this).apply {
            mainView.tips.text = text
            mainView.cancel.setOnClickListener { dismiss() }
            mainView.confirm.setOnClickListener {
                dismiss()
                action()
            }
            show()
        }
    }
}
