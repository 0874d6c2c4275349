package io.openim.android.ouiconversation.widget

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.telrotro.shybase.model.MemberInfo

/** Marks an inserted " @name " in the chat input and remembers the member it names. */
class MentionSpan(val member: MemberInfo, @ColorInt color: Int) : ForegroundColorSpan(color)
