/*
 * Runs one conversation screen on top of ChatVM. initView reads the extras, initializes and
 * registers the view model, and inflates the title and input bars into the binding's containers.
 * It then wires their buttons to the view model and the calling service. The list is reversed so
 * position 0, the newest message, sits at the bottom. initObserve feeds the view model's LiveData
 * into the list and both bars, and onDestroy cancels adapter callbacks, resets voice playback and
 * unregisters.
 */
package io.openim.android.ouiconversation.ui

import android.Manifest
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import io.openim.android.ouicalling.service.CallingServiceImp
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrotro.shybase.base.ShyBaseActivity
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.adapter.MessageAdapter
import io.openim.android.ouiconversation.adapter.MessageViewHolder
import io.openim.android.ouiconversation.databinding.ActivityChatBinding
import io.openim.android.ouiconversation.databinding.LayoutEmojiPickerStubBinding
import io.openim.android.ouiconversation.databinding.LayoutInputCoteBinding
import io.openim.android.ouiconversation.databinding.ViewChatImmersiveTitleBarBinding
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.ui.fragment.InputExpandFragment
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.observeChatVm
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.XLog

/**
 * One conversation: extras "Id" (a user) or "group_id" (a group), and "name" for the title. The
 * list runs newest at the bottom; scrolling up to the old end loads the next page.
 */
class ChatActivity : ShyBaseActivity<ChatVM, ActivityChatBinding>() {
    /**
     * Both are set in initView and read by the observers in initObserve, which fail if they run
     * before initView.
     */
    private lateinit var title: ViewChatImmersiveTitleBarBinding
    private lateinit var input: LayoutInputCoteBinding
    private val adapter = MessageAdapter()
    /**
     * Created on the first tap of the more button and kept afterwards; later taps only show or
     * hide its container.
     */
    private var expandFragment: InputExpandFragment? = null

    override fun ActivityChatBinding.initView() {
        val name = intent.getStringExtra("name").orEmpty()
        viewModel.init(intent.getStringExtra("Id"), intent.getStringExtra("group_id"))
        // onDestroy unregisters this instance. unregister clears the slot only if it still holds
        // this view model, so a newer chat screen's registration survives.
        ChatSessionRegistry.register(viewModel)

        title = DataBindingUtil.inflate(layoutInflater, R.layout.view_chat_immersive_title_bar, titleContainer, true)
        // The lifecycle owner lets the title's bindings follow LiveData, and
        // executePendingBindings applies them now, before the direct view changes below.
        title.lifecycleOwner = this@ChatActivity
        title.setChatVM(viewModel)
        title.executePendingBindings()
        // the phone icon shows where the "+" panel's 语音通话 does: a 1:1 chat with voice calls on
        if (Constants.voice_switch != 1) title.call.visibility = View.GONE
        title.call.setOnClickListener { HasPermissions(this@ChatActivity, Manifest.permission.RECORD_AUDIO).safeGo { voice() } }
        title.nickName.text = name
        title.ivTitleBarLeft.setOnClickListener { finish() }
        if (viewModel.isSingleChat()) title.bindOnlineStatus(this@ChatActivity, viewModel.userID)
        // a group chat's settings page
        title.ivTitleBarRight.visibility = if (viewModel.isSingleChat()) View.GONE else View.VISIBLE
        title.ivTitleBarRight.setOnClickListener {
            ARouter.getInstance().build("/group/GroupMaterialActivity").withString("group_id", viewModel.groupID).navigation(this@ChatActivity)
        }

        input = DataBindingUtil.inflate(layoutInflater, R.layout.layout_input_cote, inputContainer, true)
        input.setChatVM(viewModel)
        input.observeChatVm(viewModel, this@ChatActivity)
        input.chatInput.setChatVM(viewModel)
        input.chatMoreOrSend.setOnClickListener {
            // One button has two roles. With blank input it toggles the panel; otherwise it sends
            // the text with its mentions. The field is cleared only when sendText returns true, so
            // a failed send keeps the draft.
            if (viewModel.inputMsg.value.isNullOrBlank()) toggleExpand()
            else if (viewModel.sendText(input.chatInput.getMentionList())) input.chatInput.clearAll()
        }
        // Clearing replyMessage or pasteImage hides their bars through the observers in
        // initObserve.
        input.cancelReply.setOnClickListener { viewModel.replyMessage.setValue(null) }
        input.cancelPasteImage.setOnClickListener { viewModel.pasteImage.setValue(null) }
        input.pasteImageLy.setOnClickListener { viewModel.sendPasteImage() }
        input.bindVoiceInput(this@ChatActivity, viewModel)
        input.chatEmoji.setOnClickListener {
            val stub = input.emojiPickerStub
            // The first tap inflates the stub, which shows the picker, and hooks the emoji
            // listener, while later taps only toggle its root. With no cursor selectionStart is
            // -1, so coerceAtLeast makes the insert go at 0.
            if (!stub.isInflated) LayoutEmojiPickerStubBinding.bind(stub.viewStub!!.inflate()).emojiEditText.setOnEmojiPickedListener {
                input.chatInput.text?.insert(input.chatInput.selectionStart.coerceAtLeast(0), it.emoji)
            }
            else stub.root.visibility = if (stub.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // reverseLayout true puts position 0 at the bottom, so the newest message sits there and
        // older ones stack upward.
        recyclerView.layoutManager = LinearLayoutManager(this@ChatActivity, RecyclerView.VERTICAL, true)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        adapter.bindRecyclerView(recyclerView)
        adapter.isHistoryLoading = { viewModel.isLoadingHistory }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                // The last visible position is the topmost, oldest row. With 30 items, reaching
                // position 28 calls loadHistory, and it is called again on every scroll event
                // while that holds.
                if (lm.findLastVisibleItemPosition() >= adapter.itemCount - 2) viewModel.loadHistory()
            }
        })
    }

    override fun initObserve() {
        FlowEvent.observeImApp(this) { if (it is ImAppEvent.InsertMsg) viewModel.loadLatest() }
        viewModel.messages.observe(this) { list ->
            val atNewest = (binding.recyclerView.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition() <= 0
            // atNewest, taken before the update, is true when the bottom row is on screen:
            // position 0, or -1 on an empty list. newestBefore is the current newest message's ID.
            val newestBefore = adapter.messages?.firstOrNull()?.clientMsgID
            adapter.submitMessages(ArrayList(list)) {
                adapter.notifyDisplayRefresh()
                // The list jumps to the bottom only if the user was already there and the newest
                // ID changed. So a new message scrolls into view, while an older page added at the
                // top leaves the position alone.
                if (atNewest && list.firstOrNull()?.clientMsgID != newestBefore) binding.recyclerView.scrollToPosition(0)
            }
            adapter.notifyHistoryLoadingStateChanged()
        }
        // The conversation's name fills the title only when the name extra left it empty.
        viewModel.conversationInfo.observe(this) { c ->
            if (title.nickName.text.isNullOrEmpty()) title.nickName.text = c?.showName
        }
        // The count shows only in a group with at least one member, but the text is set either
        // way.
        viewModel.memberCount.observe(this) { n ->
            title.groupMenberNum.visibility = if (!viewModel.isSingleChat() && n > 0) View.VISIBLE else View.GONE
            title.groupMenberNum.text = getString(R.string.chat_group_member_count_fmt, n)
        }
        viewModel.inputMsg.observe(this) { text ->
            input.chatMoreOrSend.setImageResource(
                if (text.isNullOrBlank()) R.drawable.ic_chat_more else R.drawable.ic_chat_send
            )
        }
        viewModel.replyMessage.observe(this) { msg ->
            input.replyLy.visibility = if (msg == null) View.GONE else View.VISIBLE
            input.replyContent.text = msg?.let { "${it.senderNickname.orEmpty()}: ${MessageViewHolder.textOf(it)}" }
        }
        viewModel.pasteImage.observe(this) { draft ->
            input.pasteImageLy.visibility = if (draft == null) View.GONE else View.VISIBLE
            if (draft != null) Glide.with(input.pasteImageThumb).load(draft.previewUrl).into(input.pasteImageThumb)
        }
    }

    /** Shows or hides the "+" panel under the input. */
    private fun toggleExpand() {
        val container = input.fragmentContainer
        if (expandFragment == null) {
            val f = InputExpandFragment()
            f.setChatVM(viewModel)
            expandFragment = f
            // commitNow adds the fragment synchronously, so it is in place before its container is
            // made visible.
            supportFragmentManager.beginTransaction().add(container.id, f).commitNow()
            container.visibility = View.VISIBLE
            return
        }
        container.visibility = if (container.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** Voice call with the other side, through the calling service. */
    fun voice() = call(false)

    /** Video call with the other side, through the calling service. */
    fun video() = call(true)

    private fun call(isVideo: Boolean) {
        XLog.d("ChatActivity", "call requested userID=${viewModel.userID} video=$isVideo")
        // If the route yields no CallingServiceImp, the safe cast gives null and the call does
        // nothing. The name extra may be null.
        val service = ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation() as? CallingServiceImp
        service?.call(this, viewModel.userID, intent.getStringExtra("name"), isVideo)
    }

    /** Group voice call: pick members of the group, through the calling service. */
    fun goToCall() {
        XLog.d("ChatActivity", "call requested groupID=${viewModel.groupID}")
        val service = ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation() as? CallingServiceImp
        service?.callGroup(this, viewModel.groupID)
    }

    override fun onDestroy() {
        // Adapter callbacks and voice playback are stopped before the view model is unregistered
        // and the activity is torn down.
        adapter.cancelAllCallbacks()
        MessageViewHolder.resetVoicePlaybackState()
        ChatSessionRegistry.unregister(viewModel)
        super.onDestroy()
    }
}
