/*
 * Lists the conversations of the chat tab. The fragment creates a ContactListVM, observes its
 * conversations with the view lifecycle, and asks it to load. Each row is filled from one
 * ConversationInfo: a draft beats the last message, whose stored JSON is parsed into a short
 * preview, and the time is shown as a clock time for today or a date otherwise. Tapping a row
 * routes to the chat by user or group ID. The search box on top is not editable here and only
 * opens SearchActivity.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ViewSearchBinding
import io.openim.android.ouiconversation.ui.SearchActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.vm.ContactListVM
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The conversation list of the chat tab: avatar, name, last message, time and unread count per row. */
class ConversationListFragment : Fragment(R.layout.fragment_conversation_list) {
    /**
     * This is set in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var vm: ContactListVM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[ContactListVM::class.java]
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The search box on top opens the search over all chats.
        ViewSearchBinding.bind(view.findViewById(R.id.searchView)).searchView.editText.apply {
            // Without focus the field shows no keyboard, and the tap goes to the click listener
            // instead.
            isFocusable = false
            setOnClickListener { startActivity(Intent(requireContext(), SearchActivity::class.java)) }
        }
        val adapter = Adapter()
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // The observer is tied to the view lifecycle, so a recreated view does not stack observers
        // on the old adapter.
        vm.conversations.observe(viewLifecycleOwner) { adapter.setItems(it) }
        vm.loadConversations(requireContext())
    }

    /**
     * The holder inflates item_conversation itself from the parent it is given, which must be a
     * ViewGroup or the cast throws.
     */
    class ViewHo(parent: View) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent as ViewGroup, false)
    ) {
        val avatar: AvatarImage = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.nickName)
        val lastMsg: TextView = itemView.findViewById(R.id.lastMsg)
        val time: TextView = itemView.findViewById(R.id.time)
        val badge: TextView = itemView.findViewById(R.id.badge)
    }

    private inner class Adapter : RecyclerViewAdapter<ConversationInfo, ViewHo>(ViewHo::class.java) {
        override fun onBindView(holder: ViewHo, data: ConversationInfo?, position: Int) {
            data ?: return
            AvatarDisplayUtil.loadConversationAvatar(holder.avatar, data)
            holder.name.text = data.showName
            // A non-empty draft is shown in place of the last message.
            holder.lastMsg.text = if (!data.draftText.isNullOrEmpty()) data.draftText else preview(data.latestMsg)
            // A send time of zero or less leaves the time blank.
            holder.time.text = if (data.latestMsgSendTime > 0) formatTime(data.latestMsgSendTime) else ""
            val unread = data.unreadCount
            // The badge is hidden at zero unread messages. Counts above 99 are capped in the text,
            // so 150 shows as "99+".
            holder.badge.visibility = if (unread > 0) View.VISIBLE else View.GONE
            holder.badge.text = if (unread > 99) "99+" else unread.toString()
            holder.itemView.setOnClickListener {
                // The routing matches the search screen: type 1 opens by user ID under "Id", and
                // any other type opens by group ID under "group_id".
                val isGroup = data.conversationType != 1
                ARouter.getInstance().build("/conversation/ChatActivity")
                    .withString(if (isGroup) "group_id" else "Id", if (isGroup) data.groupID else data.userID)
                    .withString("name", data.showName)
                    .navigation()
            }
        }
    }

    /** The latest message is stored as the message's JSON. */
    private fun preview(latestMsg: String?): String {
        if (latestMsg.isNullOrEmpty()) return ""
        // JSON that cannot be parsed gives an empty preview instead of an exception.
        val msg = runCatching { GsonHel.fromJson(latestMsg, Message::class.java) }.getOrNull() ?: return ""
        // Text-bearing types show their own text, and other types show a fixed label. A missing
        // element yields null, and orEmpty turns that into an empty string.
        return when (msg.contentType) {
            101 -> msg.textElem?.content
            106 -> msg.atTextElem?.text
            114 -> msg.quoteElem?.text
            102 -> getString(R.string.friend_broadcast_type_image)
            103 -> getString(R.string.conversation_msg_voice)
            104 -> getString(R.string.friend_broadcast_type_video)
            105 -> getString(R.string.friend_broadcast_type_file)
            else -> getString(R.string.conversation_msg_other)
        }.orEmpty()
    }

    private fun formatTime(millis: Long): String {
        // Two times count as the same day when their yyyyMMdd strings match in the default time
        // zone. A message from today shows "HH:mm", and an older one shows "MM-dd".
        val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val today = day.format(Date(millis)) == day.format(Date())
        return SimpleDateFormat(if (today) "HH:mm" else "MM-dd", Locale.getDefault()).format(Date(millis))
    }
}
