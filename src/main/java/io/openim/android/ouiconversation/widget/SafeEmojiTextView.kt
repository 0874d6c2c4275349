package io.openim.android.ouiconversation.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.replaceWithImages

/**
 * A message text view that draws emoji as images when the emoji set is installed, and shows the
 * plain text when it is not or the replacement fails.
 */
class SafeEmojiTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text.isNullOrEmpty() || isInEditMode) {
            super.setText(text, type)
            return
        }
        val spannable = SpannableStringBuilder(text)
        try {
            val fm = paint.fontMetrics
            EmojiManager.replaceWithImages(context.applicationContext, spannable, fm.descent - fm.ascent)
        } catch (e: Exception) {
            super.setText(text, type)
            return
        }
        super.setText(spannable, type)
    }
}
