/*
 * An emoji edit field that renders emoji as images, pastes clipboard images into the chat, and
 * manages @-mentions. Typing @ or ＠ posts a runnable that opens a group member picker. Picking a
 * member inserts " @nickname " wrapped in a MentionSpan and records the member in mentionList and
 * spanMap. The innerChange flag is set around every programmatic edit so the two text watchers and
 * the selection handler ignore it. Single-character deletion breaks a mention, the cursor snaps to
 * mention edges, and detaching clears text and mentions.
 */
package io.openim.android.ouiconversation.widget

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.telrotro.shybase.dialog.SelectMemberDialogFragment
import com.telrotro.shybase.model.MemberInfo
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.replaceWithImages

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouicore.ex.toast

class TailInputEditText : EmojiEditText {
    /**
     * Members in insertion order, capped at MAX_MENTIONS_PER_MESSAGE. Callers get a copy through
     * getMentionList.
     */
    private val mentionList: MutableList<MemberInfo> = mutableListOf()
    /**
     * Links each inserted span to its member, so a broken span removes exactly that member from
     * mentionList.
     */
    private val spanMap = mutableMapOf<MentionSpan, MemberInfo>()
    private var chatVM: ChatVM? = null
    /**
     * Set in the first watcher's beforeTextChanged to the range about to be inserted, then scanned
     * in its afterTextChanged.
     */
    private var insertStart = 0
    private var insertLen = 0
    private var innerChange = false
    private val showAtDialogRunnable =
        Runnable {
            // The runnable runs later, so it rechecks that no programmatic edit is in progress and
            // the view is still attached.
            if (innerChange || !isAttachedToWindow) return@Runnable
            showSelectMemberDialog()
        }

    constructor(context: Context) : super(context, null) {
        initEmojiLeakGuards()
        initMention()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initEmojiLeakGuards()
        initMention()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(text, start, before, count)
        if (isInEditMode || text == null) return

        val fm = paint.fontMetrics
        val defaultEmojiSize = fm.descent - fm.ascent
        val emojiSize =
            getEmojiSize().takeIf { it != 0f } ?: defaultEmojiSize

        val appCtx = context.applicationContext
        EmojiManager.replaceWithImages(
            appCtx,
            text as Spannable,
            emojiSize
        )
    }

    /**
     * Android 8+ 下将输入框排除在自动填充之外，作为防泄漏措施。
     */
    private fun initEmojiLeakGuards() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }

    fun setChatVM(vm: ChatVM?) {
        chatVM = vm
    }

    // 粘贴时优先尝试粘贴剪贴板中的图片，其余粘贴交回系统处理
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            // A VM from ChatSessionRegistry takes precedence over the one given to setChatVM. If
            // neither exists, or no picture is pasted, the system paste runs.
            val vm = ChatSessionRegistry.chatVm
                ?: chatVM
            if (vm?.pastePictureFromClipboard(context) == true) {
                context.toast(context.getString(R.string.toast_image_pasted), Toast.LENGTH_SHORT)
                return true
            }
        }
        return super.onTextContextMenuItem(id)
    }

    override fun onDetachedFromWindow() {
        // Drops any pending picker so it cannot open after the view leaves the window.
        removeCallbacks(showAtDialogRunnable)
        // 离开窗口前清空文本及 @ 记录
        try {
            clearAll()
            setText(null)
        } catch (ignored: Exception) {
        }
        super.onDetachedFromWindow()
    }

    /**
     * 用户主动输入 @ 或 ＠ 时弹出群成员选择；程序化 insertMention 时 innerChange 避免连环弹窗。
     */
    private fun initMention() {
        val atMentionChars = setOf('@', '\uFF20')
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                if (innerChange) return
                // The value after is the inserted length. Typing "@" at index 5 records start 5
                // and length 1, and pasting "hi @x" there records length 5.
                insertStart = start
                insertLen = after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A length of 0 means a pure deletion, so there is nothing new to scan.
                if (innerChange || s == null || insertLen <= 0) return
                val rangeEnd = minOf(insertStart + insertLen, s.length)
                for (i in insertStart until rangeEnd) {
                    val c = s[i]
                    if (c !in atMentionChars) continue
                    val spans = s.getSpans(i, i + 1, MentionSpan::class.java)
                    // An @ already inside a MentionSpan belongs to an existing mention and must
                    // not reopen the picker.
                    if (spans.isNotEmpty()) continue
                    // 无 @ 权限时不弹选人、正文里仍保留 @ 字符
                    if (!isGroupMentionEnabledForCurrentUser()) return
                    // Removing before posting collapses several triggers into one pending picker.
                    // The break stops at the first qualifying @.
                    removeCallbacks(showAtDialogRunnable)
                    post(showAtDialogRunnable)
                    break
                }
            }
        })
        addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only single-character deletions are handled, and only when they are not
                    // programmatic.
                    if (innerChange || before != 1) return
                    val e = text ?: return
                    // The text has already changed, so a zero-width query at start finds a span
                    // touching the deletion point.
                    val mentions = e.getSpans(start, start, MentionSpan::class.java)
                    if (mentions.isEmpty()) return
                    val span = mentions[0]
                    val spanS = e.getSpanStart(span)
                    val spanE = e.getSpanEnd(span)
                    innerChange = true
                    // When the deletion point lies after the span start and within it, one more
                    // character before it is deleted. For example, deleting the trailing space of
                    // " @Bob " at 10..16 leaves " @Bob", and then the b at 14 is removed.
                    // innerChange stops this nested delete from re-entering the watchers.
                    if (start > spanS && spanS + 1 <= start && start <= spanE) {
                        e.delete(start - 1, start)
                    }
                    // A trimmed mention is no longer a mention, so its span and member are dropped.
                    e.removeSpan(span)
                    spanMap.remove(span)?.let { mentionList.remove(it) }
                    innerChange = false
                }
            }
        )
    }

    /** 光标落在 @ 线上时跳到最近边界，避免改中间断开 span 样式。 */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Only a collapsed cursor is adjusted; selected ranges are left alone.
        if (innerChange || selStart != selEnd) return
        val e = text ?: return
        val mentions = e.getSpans(selStart, selStart, MentionSpan::class.java)
        if (mentions.isEmpty()) return
        val span = mentions[0]
        val spanS = e.getSpanStart(span)
        val spanE = e.getSpanEnd(span)
        // For a span at 10..16 the midpoint is 13. A cursor at 14 moves to 16, while a cursor at
        // 12 or 13 moves to 10.
        val mid = (spanS + spanE) / 2
        val target = when {
            selStart > mid -> spanE
            else -> spanS
        }
        // setSelection calls back into this method, and the flag makes that nested call return at
        // once.
        innerChange = true
        setSelection(target)
        innerChange = false
    }

    /** 当前用户是否允许 @ 成员；单聊为 false，未绑定 VM 时为 true。 */
    private fun isGroupMentionEnabledForCurrentUser(): Boolean {
        val vm = chatVM ?: return true
        if (vm.isSingleChat()) return false
        if (vm.getGroupID().isNullOrBlank()) return true
        // A resource flag lets ordinary members mention. Without it only an admin or the creator
        // may.
        if (context.resources.getBoolean(io.openim.android.ouicore.R.bool.config_group_mention_for_normal_member)) {
            return true
        }
        return vm.isAdminOrCreator()
    }

    private fun showSelectMemberDialog() {
        val vm = chatVM ?: return
        val ctx = context
        if (ctx !is FragmentActivity) return
        val groupID = vm.getGroupID()
        if (groupID.isNullOrBlank()) return
        val isAdminOrCreator = vm.isAdminOrCreator()
        val activity = ctx as FragmentActivity
        // The tag lookup keeps a second picker from being added while one is already shown.
        if (activity.supportFragmentManager.findFragmentByTag(SELECT_MEMBER_AT_TAG) != null) return
        if (!isGroupMentionEnabledForCurrentUser()) return

        val dialog = SelectMemberDialogFragment.newInstance(groupID, isAdminOrCreator)
        dialog.onMemberSelected = setOnMemberSelected@{ member ->
            if (mentionList.any { it.userID.contains("AtAllTag") }) {
                ctx.toast(ctx.getString(R.string.mention_at_all_already), Toast.LENGTH_LONG)
                return@setOnMemberSelected
            }
            if (mentionList.size >= MAX_MENTIONS_PER_MESSAGE) {
                ctx.toast(ctx.getString(R.string.mention_at_most_ten), Toast.LENGTH_LONG)
                return@setOnMemberSelected
            }
            insertMention(member)
        }
        dialog.show(activity.supportFragmentManager, SELECT_MEMBER_AT_TAG)
    }

    /**
     * 在光标处插入 @xxx（前导空格）。
     * 单聊时忽略。
     * @param m 插入的成员。
     */
    fun insertMention(m: MemberInfo) {
        val vm = chatVM
        // Applies the same permission rules as isGroupMentionEnabledForCurrentUser, with no VM
        // meaning allowed.
        if (vm != null && vm.isSingleChat()) return
        if (vm != null) {
            val gid = vm.getGroupID()
            if (!gid.isNullOrBlank() && !context.resources.getBoolean(io.openim.android.ouicore.R.bool.config_group_mention_for_normal_member)
                && !vm.isAdminOrCreator()
            ) {
                return
            }
        }
        if (mentionList.size >= MAX_MENTIONS_PER_MESSAGE) return
        val e = text ?: return
        var start = selectionStart.coerceAtLeast(0)
        // The typed @ is removed because the inserted text carries its own. For example, with "hi
        // @" and the cursor at 4, index 3 is deleted, " @Ann " is inserted at 3, the span covers
        // 3..9, and the cursor ends at 9.
        if (start > 0 && (e[start - 1] == '@' || e[start - 1] == '＠')) {
            innerChange = true
            e.delete(start - 1, start)
            innerChange = false
            start--
        }
        val insertStr = " @${m.nickname} "
        val span = MentionSpan(m, ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary))
        innerChange = true
        e.insert(start, insertStr)
        // Exclusive bounds keep text typed at either edge of the mention out of the span.
        e.setSpan(
            span,
            start,
            start + insertStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        innerChange = false
        // The member is recorded only after the text and span are in place.
        mentionList.add(m)
        spanMap[span] = m
        setSelection(start + insertStr.length)
    }

    fun getMentionList(): List<MemberInfo> = mentionList.toList()

    fun clearAll() {
        // The flag keeps the watchers from reacting to the clear. Clearing the text also drops its
        // spans, and the list and map are emptied to match.
        innerChange = true
        text?.clear()
        mentionList.clear()
        spanMap.clear()
        innerChange = false
    }

    companion object {
        /**
         * 与群聊成员选择的 [androidx.fragment.app.DialogFragment] 共用
         * tag，调起前用 find 防止重复 add 报错。
         */
        private const val SELECT_MEMBER_AT_TAG = "SelectMemberDialogFragment"

        /** 单条消息最多 @ 的成员数。 */
        private const val MAX_MENTIONS_PER_MESSAGE = 10
    }
}
