/*
 * Builds a styled CharSequence piece by piece. Each styled append adds its text and then covers
 * exactly that new range with the requested size, color, style and underline spans, while the
 * plain append adds unstyled text. Both appends return the builder so calls can chain, and build
 * hands back the accumulated text once all pieces are added.
 */
package io.openim.android.ouicore.utils

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

class RichTextBuilder {
    private val builder = SpannableStringBuilder()

    fun append(
        text: String,
        textSize: Float? = null,
        color: Int? = null,
        bold: Boolean = false,
        italic: Boolean = false,
        underline: Boolean = false
    ): RichTextBuilder {
        // start and end bound only the text just added. With SPAN_EXCLUSIVE_EXCLUSIVE, text
        // appended later at either edge does not pick up these spans.
        val start = builder.length
        builder.append(text)
        val end = builder.length

        // 设置字号
        textSize?.let {
            // The size is taken in sp and converted to pixels with the system scaled density, e.g.
            // 14f at a density of 3.0 gives 42 px; toInt truncates any fraction.
            builder.setSpan(
                AbsoluteSizeSpan(
                    (it * Resources.getSystem().displayMetrics.scaledDensity).toInt()
                ),
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置颜色
        color?.let {
            builder.setSpan(
                ForegroundColorSpan(it),
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置字体样式
        val styleMask = when {
            bold && italic -> android.graphics.Typeface.BOLD_ITALIC
            bold -> android.graphics.Typeface.BOLD
            italic -> android.graphics.Typeface.ITALIC
            else -> android.graphics.Typeface.NORMAL
        }
        if (styleMask != android.graphics.Typeface.NORMAL) {
            builder.setSpan(
                StyleSpan(styleMask),
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置下划线
        if (underline) {
            builder.setSpan(
                UnderlineSpan(),
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return this
    }

    fun append(text: String): RichTextBuilder {
        builder.append(text)
        return this
    }

    fun build(): CharSequence {
        return builder
    }
}
