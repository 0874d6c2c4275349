/*
 * Decides whether two messages are the same row and whether a row needs redrawing. Identity is the
 * same reference or a shared non-blank clientMsgID, and indexOf uses that identity for a linear
 * lookup.
 */
package io.openim.android.ouiconversation

import io.openim.android.sdk.models.Message

internal object ConversationMessageDiff {
    fun areSameItem(first: Message?, second: Message?): Boolean {
        if (first === second) return true
        val firstClientMsgId = first?.clientMsgID
        val secondClientMsgId = second?.clientMsgID
        // A null or blank ID never matches, so two different messages that both lack an ID count
        // as distinct items.
        return !firstClientMsgId.isNullOrBlank() && firstClientMsgId == secondClientMsgId
    }

    fun areSameDisplayContent(oldItem: Message?, newItem: Message?): Boolean {
        if (oldItem === newItem) return true
        if (oldItem == null || newItem == null) return false
        // Only these five fields are compared, so changes elsewhere in a message report unchanged
        // content.
        return oldItem.status == newItem.status &&
                oldItem.isRead == newItem.isRead &&
                oldItem.seq == newItem.seq &&
                oldItem.senderNickname == newItem.senderNickname &&
                oldItem.senderFaceUrl == newItem.senderFaceUrl
    }

    fun indexOf(messages: List<Message>?, target: Message?): Int {
        if (messages == null || target == null) return -1
        for (index in messages.indices) {
            if (areSameItem(messages[index], target)) {
                return index
            }
        }
        return -1
    }
}
