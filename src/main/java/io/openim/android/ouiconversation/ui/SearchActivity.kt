/*
 * Each edit of the search box searches local messages for the trimmed keyword. Each returned
 * message becomes one row, paired with the result item it came from, and a row opens that
 * message's chat. An answer is shown only while the box still holds the keyword it was asked for.
 * The cancel token binds every search callback and is cancelled in onDestroy.
 */
package io.openim.android.ouiconversation.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.adapter.MessageViewHolder
import io.openim.android.ouiconversation.databinding.ActivitySearchBinding
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.SearchResult
import io.openim.android.sdk.models.SearchResultItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Searches the text of the messages in all chats; a found message opens its chat. */
class SearchActivity : ShyBaseActivity<BaseViewModel, ActivitySearchBinding>() {
    /**
     * Every search callback is bound to this token, and onDestroy cancels it.
     */
    private val token = SafeOnBase.CancelToken()
    /**
     * A row holds the search result item (conversation name, avatar and type) together with one of
     * its messages.
     */
    private val adapter = object : RecyclerViewAdapter<Pair<SearchResultItem, Message>, ViewHol.ChatHistoryItemHolder>(
        ViewHol.ChatHistoryItemHolder::class.java
    ) {
        override fun onBindView(holder: ViewHol.ChatHistoryItemHolder, data: Pair<SearchResultItem, Message>?, position: Int) {
            val (item, msg) = data ?: return
            val v = holder.viewBinding
            val conversation = conversationOf(item, msg)
            AvatarDisplayUtil.loadConversationAvatar(v.avatar, conversation)
            v.nickName.text = item.showName
            v.content.text = MessageViewHolder.textOf(msg)
            v.time.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(msg.sendTime))
            holder.itemView.setOnClickListener {
                // Conversation type 1 is treated as a single chat and routed by the peer's user ID
                // under "Id". Any other type is routed by group ID under "group_id".
                val isGroup = conversation.conversationType != 1
                ARouter.getInstance().build("/conversation/ChatActivity")
                    .withString(if (isGroup) "group_id" else "Id", if (isGroup) conversation.groupID else conversation.userID)
                    .withString("name", item.showName)
                    .navigation()
            }
        }
    }

    override fun ActivitySearchBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.chat_search_title)
        immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        recyclerview.layoutManager = LinearLayoutManager(this@SearchActivity)
        recyclerview.adapter = adapter
        searchView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every change to the text, including deletions, starts a new search with the trimmed
            // text.
            override fun afterTextChanged(s: Editable?) = search(s.toString().trim())
        })
    }

    private fun search(keyword: String) {
        // An empty keyword clears the list and hides the not-found hint without querying.
        if (keyword.isEmpty()) {
            adapter.setItems(null)
            binding.notFind.visibility = View.GONE
            return
        }
        // The search covers the one keyword, limited to the three content types listed, and asks
        // for at most PAGE_SIZE results.
        OpenIMClient.getInstance().messageManager.searchLocalMessages(
            SafeOnBase.bindCancelable(token) { r: SearchResult ->
                // An answer to an older keyword is dropped.
                if (binding.searchView.editText.text.toString().trim() != keyword) return@bindCancelable
                // Items are flattened into one row per message. For example, two items with 3 and
                // 2 messages give 5 rows, and each row keeps its own item.
                val rows = r.searchResultItems.orEmpty().flatMap { item -> item.messageList.orEmpty().map { item to it } }
                adapter.setItems(rows)
                // The not-found hint shows only when the current keyword returned no messages.
                binding.notFind.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            },
            null, listOf(keyword), 0, emptyList(), listOf(101, 106, 114), 0, 0, 0, PAGE_SIZE
        )
    }

    /** The conversation of [msg]: its group, or the user on the other side. */
    private fun conversationOf(item: SearchResultItem, msg: Message) = ConversationInfo().apply {
        conversationID = item.conversationID
        conversationType = item.conversationType
        showName = item.showName
        faceURL = item.faceURL
        if (item.conversationType == 1) userID = if (BaseApp.inst().isLoginUser(msg.sendID)) msg.recvID else msg.sendID
        else groupID = msg.groupID
    }

    override fun onDestroy() {
        // The token is cancelled before the activity goes away, so searches still in flight are
        // tied to a cancelled token.
        token.cancel()
        super.onDestroy()
    }

    companion object {
        private const val PAGE_SIZE = 100
    }
}
