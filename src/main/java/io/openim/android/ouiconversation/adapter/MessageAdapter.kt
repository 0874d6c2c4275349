/*
 * Feeds a RecyclerView chat list from a list of Message objects, diffing each new list against the
 * previous one with DiffUtil. A submission that arrives while the list is scrolling or computing
 * layout is held as a single pending list. That list is flushed when scrolling goes idle or when
 * an idle RecyclerView is bound. When the new list only appends messages after an unchanged
 * prefix, a visible message is captured as an anchor before the diff, and its offset is restored
 * over later pre-draw passes. A generation counter marks restores in progress, so visible-row
 * refreshes and queued actions wait until the restore completes.
 */
package io.openim.android.ouiconversation.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouiconversation.ConversationMessageDiff
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.Message
import org.json.JSONException
import org.json.JSONObject

class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "ChatScrollAnchor"
        const val PAYLOAD_DISPLAY_REFRESH = "payload_display_refresh"
        const val PAYLOAD_LOADING_STATE = "payload_loading_state"
    }

    /** 列表已移除时取消后台回调，防止操作已回收视图 */
    val prefetchCancelToken = SafeOnBase.CancelToken()

    /**
     * Cancels the shared token first, then the callbacks of each attached MsgViewHolder, then
     * empties the recycled pool so cached holders are discarded rather than reused.
     */
    fun cancelAllCallbacks() {
        prefetchCancelToken.cancel()
        val rv = recyclerView ?: return
        for (i in 0 until rv.childCount) {
            val holder = rv.getChildViewHolder(rv.getChildAt(i))
            if (holder is MessageViewHolder.MsgViewHolder) {
                holder.cancelCallbacks()
            }
        }
        rv.recycledViewPool.clear()
    }

    /**
     * Set only by dispatchSubmit, so a deferred list is not visible here until it is flushed.
     */
    var messages: List<Message>? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    /**
     * Only the latest deferred submission is kept; a newer deferred call overwrites both the list
     * and its callback, so the earlier onCommitted never runs.
     */
    private var pendingMessages: List<Message>? = null
    private var pendingCommitted: Runnable? = null
    /**
     * Guards against adding scrollIdleListener twice; the listener stays attached after a flush
     * and only bindRecyclerView removes it, so later idle events with nothing pending return
     * early.
     */
    private var scrollListenerAttached = false
    /**
     * A restore is in progress while started > completed; e.g. started 2 and completed 1 means the
     * second restore has not finished yet.
     */
    private var scrollRestoreGeneration = 0
    private var scrollRestoreCompletedGeneration = 0
    private val pendingAfterScrollRestore = mutableListOf<Runnable>()
    /**
     * Remembers the last logged defer flag so repeated same-size submits with an unchanged flag
     * are not logged again.
     */
    private var lastLoggedDefer: Boolean? = null
    /** 分页加载状态，绑定加载行时读取 */
    var isHistoryLoading: () -> Boolean = { false }

    fun submitMessages(newMessages: List<Message>?, onCommitted: Runnable? = null) {
        val rv = recyclerView
        val old = messages.orEmpty()
        val new = newMessages.orEmpty()
        val historyInsert = isHistoryTailInsert(old, new)
        // History appends are never deferred, so the anchor is captured against the list that is
        // actually on screen before the append.
        val defer = rv != null && shouldDeferSubmit(rv) && !historyInsert
        logSubmitIfNeeded(defer, historyInsert, old.size, new.size, rv?.scrollState ?: -1)
        if (defer) {
            pendingMessages = newMessages
            pendingCommitted = onCommitted
            // The non-null assertion holds because defer is only true when rv is not null.
            ensureScrollIdleFlush(rv!!)
            return
        }
        // An immediate submit supersedes any deferred one, so a later idle event cannot replay a
        // stale list over it.
        pendingMessages = null
        pendingCommitted = null
        dispatchSubmit(newMessages, onCommitted, historyInsert)
    }

    private fun shouldDeferSubmit(rv: RecyclerView): Boolean {
        return rv.isComputingLayout || rv.scrollState != RecyclerView.SCROLL_STATE_IDLE
    }

    private fun ensureScrollIdleFlush(rv: RecyclerView) {
        if (scrollListenerAttached) return
        scrollListenerAttached = true
        rv.addOnScrollListener(scrollIdleListener)
    }

    private val scrollIdleListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                flushPendingSubmit()
            }
        }
    }

    private fun flushPendingSubmit() {
        val pending = pendingMessages ?: return
        pendingMessages = null
        val committed = pendingCommitted
        pendingCommitted = null
        // Recomputed against the list shown at flush time, since that list is what the diff and
        // anchor will be based on.
        val historyInsert = isHistoryTailInsert(messages.orEmpty(), pending)
        dispatchSubmit(pending, committed, preserveScroll = historyInsert)
    }

    private fun dispatchSubmit(
        newMessages: List<Message>?,
        onCommitted: Runnable? = null,
        preserveScroll: Boolean = false
    ) {
        val oldList = messages.orEmpty()
        val newList = newMessages ?: ArrayList()
        val rv = recyclerView
        val lm = rv?.layoutManager as? LinearLayoutManager
        // The anchor must be read before messages is replaced, because captureScrollAnchor
        // resolves positions against the old list.
        val anchor = if (preserveScroll && rv != null && lm != null) {
            captureScrollAnchor(lm, oldList)
        } else {
            null
        }
        if (anchor != null) {
            XLog.d(
                TAG,
                "capture clientMsgID=${anchor.clientMsgId} pos=${anchor.anchorPos} " +
                        "top=${anchor.anchorTop} scrollState=${rv?.scrollState ?: -1}"
            )
        }
        messages = newMessages

        // Same instance: DiffUtil would find no changes even if the list was mutated in place, so
        // only the visible rows are rebound through the payload path.
        if (oldList === newList) {
            notifyVisibleDisplayRefresh()
            onCommitted?.run()
            return
        }

        // Used only for logging; e.g. old 20, new 35 gives 15, and a shrinking list gives 0.
        val insertedCount = (newList.size - oldList.size).coerceAtLeast(0)
        val diffResult = DiffUtil.calculateDiff(
            object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size

                override fun getNewListSize() = newList.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val o = oldList[oldItemPosition]
                    val n = newList[newItemPosition]
                    return ConversationMessageDiff.areSameItem(o, n)
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val o = oldList[oldItemPosition]
                    val n = newList[newItemPosition]
                    return ConversationMessageDiff.areSameDisplayContent(o, n)
                }
            },
            true
        )
        diffResult.dispatchUpdatesTo(this)

        // onCommitted below runs synchronously while the restore may still be waiting for a
        // pre-draw pass; callers that need the restored position should use runAfterScrollRestore.
        if (anchor != null && rv != null && lm != null) {
            val generation = beginScrollRestore()
            restoreScrollAnchor(rv, lm, anchor, insertedCount, generation)
        }
        onCommitted?.run()
    }

    /** 仅定位恢复完成后执行，避免与 restoreScroll 抢 layout 时序 */
    fun runAfterScrollRestore(action: Runnable) {
        if (!isScrollRestoreInProgress()) {
            action.run()
        } else {
            pendingAfterScrollRestore.add(action)
        }
    }

    private fun beginScrollRestore(): Int {
        scrollRestoreGeneration++
        return scrollRestoreGeneration
    }

    /**
     * The queue is copied and cleared before running, so an action that calls
     * runAfterScrollRestore again does not modify the list being iterated.
     */
    internal fun completeScrollRestore(generation: Int) {
        scrollRestoreCompletedGeneration = generation
        if (pendingAfterScrollRestore.isEmpty()) return
        val actions = pendingAfterScrollRestore.toList()
        pendingAfterScrollRestore.clear()
        actions.forEach { it.run() }
    }

    private fun isScrollRestoreInProgress(): Boolean =
        scrollRestoreGeneration > scrollRestoreCompletedGeneration

    private fun logSubmitIfNeeded(
        defer: Boolean,
        historyInsert: Boolean,
        oldSize: Int,
        newSize: Int,
        scrollState: Int
    ) {
        // Logs only when something notable happens: a history append, a size change, or a change
        // in the defer flag.
        if (!historyInsert && oldSize == newSize && lastLoggedDefer == defer) return
        lastLoggedDefer = defer
        XLog.d(
            TAG,
            "submit defer=$defer historyInsert=$historyInsert " +
                    "oldSize=$oldSize newSize=$newSize scrollState=$scrollState"
        )
    }

    /**
     * 加载更多历史：旧列表（不含末尾加载行）作为前缀保持不变，新消息追加在其后。
     */
    private fun isHistoryTailInsert(oldList: List<Message>, newList: List<Message>): Boolean {
        // Example: old [a,b,c,loading] and new [a,b,c,d,e,loading] give oldTailIndex 3; the first
        // three items match, so the result is true. An old list holding only the loading row gives
        // index 0 and returns false.
        if (newList.size <= oldList.size || oldList.isEmpty()) return false
        // 201：加载行，不参与比较
        val oldTailIndex = if (oldList.lastOrNull()?.contentType == 201) oldList.size - 1 else oldList.size
        if (oldTailIndex <= 0) return false
        for (i in 0 until oldTailIndex) {
            if (!ConversationMessageDiff.areSameItem(oldList[i], newList[i])) return false
        }
        return true
    }

    private data class ScrollAnchor(
        val clientMsgId: String,
        val anchorPos: Int,
        val anchorTop: Int,
    )

    private fun captureScrollAnchor(
        lm: LinearLayoutManager,
        oldList: List<Message>,
    ): ScrollAnchor? {
        /**
         * Scans upward from the last visible row and skips loading rows and messages without an
         * id. NO_POSITION (-1) makes the range empty and returns null. Because the prefix is
         * unchanged, the stored position still points at the same message after the diff.
         */
        for (pos in lm.findLastVisibleItemPosition() downTo 0) {
            val oldMsg = oldList.getOrNull(pos) ?: continue
            if (oldMsg.contentType == 201) continue
            val clientMsgId = oldMsg.clientMsgID ?: continue
            if (clientMsgId.isBlank()) continue
            // A top of 0 is used when the row has no laid-out view.
            val anchorTop = lm.findViewByPosition(pos)?.top ?: 0
            return ScrollAnchor(clientMsgId, pos, anchorTop)
        }
        return null
    }

    /**
     * 先 scrollToPositionWithOffset，再在随后的预绘制帧中校正到锚点位置，最多尝试 maxAttempts 次。
     */
    private fun restoreScrollAnchor(
        rv: RecyclerView,
        lm: LinearLayoutManager,
        anchor: ScrollAnchor,
        insertedCount: Int,
        restoreGeneration: Int,
    ) {
        // The first jump puts the anchor row near its place; later pre-draw passes correct the
        // exact pixel offset once the view exists.
        lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)
        var attempts = 0
        val maxAttempts = 3
        rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Always returns true so the frame still draws. A missing view re-issues the jump
                // until the third attempt, then gives up and still completes the generation so
                // queued actions are released.
                attempts++
                val targetView = lm.findViewByPosition(anchor.anchorPos)
                if (targetView == null) {
                    if (attempts >= maxAttempts) {
                        rv.viewTreeObserver.removeOnPreDrawListener(this)
                        lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)
                        XLog.d(
                            TAG,
                            "restore exhausted pos=${anchor.anchorPos} clientMsgID=${anchor.clientMsgId} " +
                                    "attempts=$attempts inserted=$insertedCount scrollState=${rv.scrollState}"
                        )
                        completeScrollRestore(restoreGeneration)
                        return true
                    }
                    lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)
                    return true
                }
                // The listener is removed before completing, so it cannot fire again. Example:
                // anchorTop 120 and current top 150 give dy 30, and scrollBy(0, 30) moves the row
                // back to 120.
                rv.viewTreeObserver.removeOnPreDrawListener(this)
                val dy = targetView.top - anchor.anchorTop
                if (dy != 0) {
                    rv.scrollBy(0, dy)
                }
                XLog.d(
                    TAG,
                    "restore pos=${anchor.anchorPos} clientMsgID=${anchor.clientMsgId} " +
                            "anchorTop=${anchor.anchorTop} currentTop=${targetView.top} dy=$dy " +
                            "attempt=$attempts inserted=$insertedCount scrollState=${rv.scrollState}"
                )
                completeScrollRestore(restoreGeneration)
                return true
            }
        })
    }

    /**
     * 刷新可见区的显示内容。
     */
    fun notifyDisplayRefresh() {
        notifyVisibleDisplayRefresh()
    }

    /** 可见区 payload 刷新：只对可见项发送 PAYLOAD_DISPLAY_REFRESH 定向重绑 */
    fun notifyVisibleDisplayRefresh() {
        val rv = recyclerView ?: return
        // Notifying while RecyclerView computes layout throws an IllegalStateException, so that
        // case is posted. During a restore, the refresh waits so it does not disturb the anchor.
        if (isScrollRestoreInProgress()) {
            runAfterScrollRestore { notifyVisibleDisplayRefresh() }
            return
        }
        if (rv.isComputingLayout) {
            rv.post { notifyVisibleDisplayRefresh() }
            return
        }
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last < first) return
        // Example: first 5, last 12 notifies 8 rows with the display payload.
        notifyItemRangeChanged(first, last - first + 1, PAYLOAD_DISPLAY_REFRESH)
    }

    override fun getItemViewType(position: Int): Int {
        // Falls back to 101 when no list is set. The quote check wins over contentType, so a
        // quoted custom message still maps to 114.
        val msg = messages?.get(position) ?: return 101
        return when {
            // 114：引用消息
            msg.atTextElem?.quoteMessage != null -> 114
            // 110：自定义消息
            msg.contentType == 110 -> resolveCustomizeMessageType(msg)
            else -> msg.contentType
        }
    }

    /**
     * Keyed by the raw custom data string. Only parses that found customType are stored, and the
     * cache is never cleared.
     */
    private val viewTypeCache = HashMap<String, Int>()

    /**
     * 解析自定义消息类型：
     * - customType 为 "red_packet"：返回 906
     * - customType 为数字：返回该数字
     * - 其他情况：返回 110
     */
    private fun resolveCustomizeMessageType(msg: Message): Int {
        val data = msg.customElem.data
        if (TextUtils.isEmpty(data)) return 110
        
        // 检查缓存
        viewTypeCache[data]?.let { return it }
        
        return try {
            val dataJson = JSONObject(data)
            if (dataJson.has("customType")) {
                // Examples: "red_packet" gives 906, 3 gives 3, and 7.9 gives 7 through optInt
                // truncation. Other strings give 110 and are cached; missing customType or bad
                // JSON give 110 without caching.
                val result = when (val customType = dataJson.get("customType")) {
                    is String -> if (customType == "red_packet") 906 else 110
                    is Number -> dataJson.optInt("customType")
                    else -> 110
                }
                viewTypeCache[data] = result
                result
            } else {
                110
            }
        } catch (e: JSONException) {
            XLog.e(e)
            110
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MessageViewHolder.createViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindMessageHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The loading payload is checked first and touches only the loading row. The display
        // payload does a full bind into the existing holder. Any other payload goes to super,
        // which calls the full bind.
        if (payloads.contains(PAYLOAD_LOADING_STATE)) {
            val type = getItemViewType(position)
            if (type == 201 && holder is MessageViewHolder.LoadingView) {
                holder.bindLoading(isHistoryLoading())
            }
            return
        }
        if (payloads.contains(PAYLOAD_DISPLAY_REFRESH)) {
            bindMessageHolder(holder, position)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    private fun bindMessageHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messages = messages ?: return
        val message = messages[position] ?: return
        val type = getItemViewType(position)
        if (type == 201) {
            if (holder is MessageViewHolder.LoadingView) {
                holder.bindLoading(isHistoryLoading())
            }
            return
        }
        // Assumes every non-201 view type is created as a MsgViewHolder by createViewHolder.
        val msgHolder = holder as MessageViewHolder.MsgViewHolder
        msgHolder.messageAdapter = this
        msgHolder.bindData(message, position)
        recyclerView?.let { msgHolder.bindRecyclerView(it) }
    }

    /** 仅刷新加载行，不重绑其他消息行 */
    fun notifyHistoryLoadingStateChanged() {
        val messages = messages ?: return
        // Targets only the first loading row; if none exists, nothing is notified.
        val loadingIndex = messages.indexOfFirst { it?.contentType == 201 }
        if (loadingIndex >= 0) notifyItemChanged(loadingIndex, PAYLOAD_LOADING_STATE)
    }
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? MessageViewHolder.MsgViewHolder)?.cancelCallbacks()
    }

    override fun getItemCount(): Int = messages?.size ?: 0

    /**
     * Get the left index and right index of the current visible interface
     */
    fun getCurrentPageItemPositions(): IntArray {
        // Stays as a NO_POSITION pair when no RecyclerView is bound or its layout manager is not
        // linear.
        val currentPosIntArray = intArrayOf(RecyclerView.NO_POSITION, RecyclerView.NO_POSITION)
        recyclerView?.let { rv ->
            val lm = rv.layoutManager as? LinearLayoutManager ?: return currentPosIntArray
            currentPosIntArray[0] = lm.findFirstVisibleItemPosition()
            currentPosIntArray[1] = lm.findLastVisibleItemPosition()
        }
        return currentPosIntArray
    }

    fun bindRecyclerView(recyclerView: RecyclerView?) {
        val old = this.recyclerView
        // The idle listener is moved off the old view. A still-pending submission is re-armed on
        // the new view and flushed immediately if that view is idle. Binding null keeps the
        // pending list for a later bind.
        if (old != null && scrollListenerAttached) {
            old.removeOnScrollListener(scrollIdleListener)
            scrollListenerAttached = false
        }
        this.recyclerView = recyclerView
        if (recyclerView != null && pendingMessages != null) {
            ensureScrollIdleFlush(recyclerView)
            if (!shouldDeferSubmit(recyclerView)) {
                flushPendingSubmit()
            }
        }
    }
}
