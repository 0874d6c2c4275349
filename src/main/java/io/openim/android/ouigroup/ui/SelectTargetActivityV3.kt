/*
 * Lists either recent conversations or friends, depending on the intention of the SelectTargetVM
 * held in SelectTargetSession. In forward mode a row tap builds a text message from the session's
 * ForwardVM and sends it to that user or group. On success it clears the session and closes. In
 * selection mode the bottom bar is wired to the view model, row taps add or remove the choice by
 * key, and each change to metaData redraws every row so the ticks follow the view model. With no
 * view model in the session, friends are listed but taps do nothing.
 */
package io.openim.android.ouigroup.ui

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivitySelectTargetV3Binding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo

/**
 * Picks the target that the starting screen handed off in [SelectTargetSession]:
 * - [SelectTargetVM.Intention.Forward]: the recent chats; a tap sends the handed-off
 *   [io.openim.android.ouicore.vm.ForwardVM]'s text into that chat.
 * - otherwise (a new group): the friends; taps pick, the bottom bar's submit hands the picks to the
 *   starter's finish listener.
 */
class SelectTargetActivityV3 : ShyBaseBindingActivity<ActivitySelectTargetV3Binding>() {

    /**
     * Read once when the activity is constructed; later changes to the session are not seen.
     */
    private val selectTargetVM: SelectTargetVM? = SelectTargetSession.selectTargetVm
    /**
     * Re-evaluated on each read; false whenever the view model is null.
     */
    private val isForward get() = selectTargetVM?.intention == SelectTargetVM.Intention.Forward
    private var adapter: RecyclerViewAdapter<MultipleChoice, ViewHol.ItemViewHo>? = null

    override fun onInitView(binding: ActivitySelectTargetV3Binding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.text =
            getString(if (isForward) io.openim.android.ouicore.R.string.forward_to_title else io.openim.android.ouicore.R.string.sel_contact)

        val vm = selectTargetVM
        if (isForward) {
            // The preview line only shows when the forward view model has one.
            SelectTargetSession.forwardVm?.sharePreview?.let {
                binding.tvPreview.text = it
                binding.tvPreview.visible()
            }
        } else if (vm != null) {
            binding.bottom.root.visible()
            // The view model owns the bottom bar, the pop-up of selected friends and the submit
            // tap. Observing metaData rebinds all rows after any add or remove.
            vm.bindDataToView(binding.bottom)
            vm.showPopAllSelectFriends(binding.bottom, LayoutPopSelectedFriendsBinding.inflate(layoutInflater))
            vm.submitTap(binding.bottom.submit)
            vm.metaData.observe(this) { adapter?.notifyDataSetChanged() }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<MultipleChoice, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: MultipleChoice?, position: Int) {
                val choice = data ?: return
                // Conversations mark group rows so the avatar loader is told which kind it draws;
                // friend rows keep the default of MultipleChoice.
                holder.view.avatar.load(choice.icon, choice.isGroup, choice.name)
                holder.view.nickName.text = choice.name
                // Checkboxes appear only in selection mode, and each bind sets isChecked again
                // from vm.contains, since holders are reused.
                if (!isForward && vm != null) {
                    holder.view.select.visible()
                    holder.view.select.isChecked = vm.contains(choice)
                }
                holder.view.root.setOnClickListener {
                    // Branches are checked in order: forward sends at once, a missing view model
                    // ignores the tap, and otherwise the key is toggled. The row is not rebound
                    // here; the metaData observer does that.
                    when {
                        isForward -> send(choice)
                        vm == null -> Unit
                        vm.contains(choice) -> vm.removeMetaData(choice.key)
                        else -> vm.addMetaData(choice.key, choice.name, choice.icon)
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        if (isForward) {
            OpenIMClient.getInstance().conversationManager.getAllConversationList(
                SafeOnBase.bindLifecycle(this, Lifecycle.State.CREATED, onSuccess = { _, list ->
                    adapter?.setItems(list.orEmpty().map { c ->
                        val group = c.conversationType != 1
                        // Type 1 is treated as one-to-one and keyed by userID. Any other type is
                        // keyed by groupID and drawn as a group.
                        MultipleChoice(if (group) c.groupID else c.userID).apply {
                            name = c.showName
                            icon = c.faceURL
                            isGroup = group
                        }
                    })
                }, onError = { owner, code, msg -> ImErrorToast.toast(owner, code, msg) })
            )
        } else {
            OpenIMClient.getInstance().friendshipManager.getFriendList(
                SafeOnBase.bindLifecycle(this, Lifecycle.State.CREATED, onSuccess = { _, list ->
                    adapter?.setItems(list.orEmpty().map { u ->
                        MultipleChoice(u.userID).apply {
                            // A non-empty remark wins over the nickname, e.g. remark "Mum" over
                            // nickname "Li"; a null or empty remark falls back to the nickname.
                            name = u.remark?.takeIf { it.isNotEmpty() } ?: u.nickname
                            icon = u.faceURL
                        }
                    })
                }, onError = { owner, code, msg -> ImErrorToast.toast(owner, code, msg) }),
                true
            )
        }
    }

    /** Sends the handed-off text into the chat with [choice], then closes. */
    private fun send(choice: MultipleChoice) {
        // With no forward text, nothing is sent and the screen stays open.
        val text = SelectTargetSession.forwardVm?.shareText ?: return
        val message = OpenIMClient.getInstance().messageManager.createTextMessage(text)
        // For a group choice the receiver id is "" and the group id is the key; for a user it is
        // the other way round.
        OpenIMClient.getInstance().messageManager.sendMessage(object : OnMsgSendCallback {
            override fun onError(code: Int, error: String?) {
                // The result may arrive after the screen is gone, so both callbacks check
                // isDestroyed before touching it.
                if (!isDestroyed) ImErrorToast.toast(this@SelectTargetActivityV3, code, error)
            }

            override fun onSuccess(message: Message?) {
                if (isDestroyed) return
                toast(getString(io.openim.android.ouicore.R.string.send_succ))
                // The session is cleared only on success, so after a failed send the same screen
                // and text remain for another tap.
                SelectTargetSession.clearAll()
                finish()
            }
        }, message, if (choice.isGroup) "" else choice.key, if (choice.isGroup) choice.key else "", OfflinePushInfo())
    }
}
