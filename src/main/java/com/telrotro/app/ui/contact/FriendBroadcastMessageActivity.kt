package com.telrotro.app.ui.contact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityFriendBroadcastMessageBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.vm.SelectTargetSession

/**
 * Composes a friend broadcast for the friends picked on the all-friends screen (or all friends) and
 * sends it; the finished task opens on the complete page.
 */
class FriendBroadcastMessageActivity : ShyBaseActivity<BaseViewModel, ActivityFriendBroadcastMessageBinding>() {
    private val picks: List<MultipleChoice> by lazy { SelectTargetSession.selectTargetVm?.metaData?.value.orEmpty().filterNotNull().toList() }
    private val sendAllFriends by lazy { SelectTargetSession.selectTargetVm?.friendBroadcastSendAllFriends == true }
    private var sending = false

    override fun onInitView(binding: ActivityFriendBroadcastMessageBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_assistant_title)
        binding.tvEstimated.text = if (sendAllFriends) getString(R.string.friend_broadcast_estimated_all)
        else getString(R.string.friend_broadcast_estimated_count, picks.size.toString())
        binding.rvTargets.layoutManager = GridLayoutManager(this, 5)
        binding.rvTargets.adapter = Targets(picks)
        binding.ivEmoji.setOnClickListener {
            binding.emojiPicker.visibility = if (binding.emojiPicker.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.emojiPicker.setOnEmojiPickedListener { item ->
            val edit = binding.etMessage
            val at = edit.selectionStart.coerceAtLeast(0)
            edit.text?.insert(at, item.emoji)
        }
        binding.ivSend.setOnClickListener { send() }
    }

    private fun send() {
        val text = binding.etMessage.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            toast(getString(R.string.friend_broadcast_empty_text))
            return
        }
        if (sending) return
        sending = true
        val content = FriendBroadcastHelper.textContent(text)
        FriendBroadcastHelper.submit(this, 101, content, picks.map { it.key }, sendAllFriends, object : FriendBroadcastHelper.SubmitCallback {
            override fun onSuccess(data: FriendBroadcastResponse) {
                FriendBroadcastCompleteSnapshot.set(
                    FriendBroadcastCompleteSnapshot.Data(
                        preview = text,
                        contentType = 101,
                        contentJson = Gson().toJson(mapOf("contentType" to 101, "content" to content)),
                        sendAllFriends = sendAllFriends,
                        recipients = picks,
                        estimatedCount = picks.size,
                        taskId = data.taskId.orEmpty(),
                        status = 1,
                        totalCount = picks.size,
                    )
                )
                SelectTargetSession.clearSelectTarget()
                ARouter.getInstance().build("/main/FriendBroadcastCompleteActivity").navigation()
                finish()
            }

            override fun onFailure(error: Throwable) {
                sending = false
                toast(error.message ?: getString(R.string.friend_broadcast_task_title_failed))
            }
        })
    }

    private class Targets(val items: List<MultipleChoice>) : RecyclerView.Adapter<Targets.Holder>() {
        class Holder(val view: ItemFriendBroadcastSelectedFriendBinding) : RecyclerView.ViewHolder(view.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemFriendBroadcastSelectedFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val friend = items[position]
            holder.view.avatar.load(friend.icon, false, friend.name, false)
            holder.view.tvName.text = friend.name
        }
    }
}
