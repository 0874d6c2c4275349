package io.openim.android.ouiconversation

import io.openim.android.sdk.models.Message

/**
 * Pure list operations on conversation message lists (no LiveData).
 */
internal object ConversationMessageListOps {

    /** Fresh reload buffer. */
    fun newReloadMessages(): MutableList<Message> = ArrayList()

    fun containsMessage(messages: List<Message>, target: Message?): Boolean =
        ConversationMessageDiff.indexOf(messages, target) >= 0

    /** Moves the matching message to the list head. Returns previous index, or -1 / 0. */
    fun moveMessageToTop(messages: MutableList<Message>, target: Message?): Int {
        val index = ConversationMessageDiff.indexOf(messages, target)
        // Index -1 (not found) and 0 (already first) leave the list untouched and are returned as
        // they are.
        if (index <= 0) return index
        // removeAt runs first, so the element ends up at the head and the size stays the same,
        // e.g. [a,b,c] with c gives [c,a,b] and returns 2.
        messages.add(0, messages.removeAt(index))
        return index
    }

    /** Replaces the matching row in place. Returns index, or -1 if not found. */
    fun replaceMatchedMessage(messages: MutableList<Message>, target: Message?, replacement: Message): Int {
        val index = ConversationMessageDiff.indexOf(messages, target)
        if (index < 0) return -1
        messages.removeAt(index)
        messages.add(index, replacement)
        return index
    }

    /** Removes duplicates by clientMsgID. Returns how many were removed. */
    fun deduplicateByClientMsgId(messages: MutableList<Message>): Int {
        if (messages.size <= 1) return 0
        val seen = HashSet<String?>()
        var removed = 0
        val iter = messages.iterator()
        while (iter.hasNext()) {
            val clientMsgId = iter.next()?.clientMsgID
            // Messages without an ID are always kept, so several ID-less rows can stay side by
            // side.
            if (clientMsgId.isNullOrBlank()) continue
            // The first occurrence wins, and later copies are removed through the iterator so the
            // loop does not skip elements, e.g. [x,y,x] becomes [x,y] and returns 1.
            if (!seen.add(clientMsgId)) {
                iter.remove()
                removed++
            }
        }
        return removed
    }
}
