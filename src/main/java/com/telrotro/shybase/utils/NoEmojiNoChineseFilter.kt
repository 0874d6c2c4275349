/*
 * Removes characters from text being typed or pasted into a field. filter copies the inserted
 * range, skipping CJK ideographs, surrogate halves, line breaks and plain spaces as each flag
 * allows. When the insert starts the field, it then trims leading whitespace.
 */
package com.telrotro.shybase.utils

import android.text.InputFilter
import android.text.Spanned

class NoEmojiNoChineseFilter(
    private val blockChinese: Boolean = true,
    private val blockEmoji: Boolean = true,

    private val blockLeadingSpace: Boolean = true,

    private val blockNewline: Boolean = true,

    private val blockAllSpaces: Boolean = true,

) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning null tells the framework to keep the source as it is.
        if (source.isNullOrEmpty()) return null

        val sb = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (blockChinese && (c in '\u4E00'..'\u9FFF')) continue
            // Emoji are encoded as surrogate pairs, so each half is dropped here
            if (blockEmoji && (Character.getType(c) == Character.SURROGATE.toInt())) continue
            if (blockNewline && (c == '\n' || c == '\r')) continue
            if (blockAllSpaces && c == ' ') continue
            sb.append(c)
        }

        var result = sb.toString()

        // Only reachable when blockAllSpaces is false, since spaces are otherwise gone already;
        // dstart 0 means the text lands at the start of the field.
        if (blockLeadingSpace && dstart == 0 && result.startsWith(" ")) {
            result = result.trimStart()
        }

        return result
    }
}
