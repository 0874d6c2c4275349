/*
 * Narrows log text to the lines of one level and/or the lines containing a keyword, and marks
 * keyword hits with a background colour. filter works line by line: it keeps the truncation header
 * that ImLogExporter.readLogText prepends, drops blank lines, counts the rest as total, and keeps
 * those passing both the level test and the case-insensitive keyword test. highlightKeyword is a
 * separate call for colouring the text that filter returns.
 */
package io.openim.android.ouicore.im

import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import java.util.Locale
import java.util.regex.Pattern

object ImLogFilter {

    enum class Level { ALL, ERROR, WARN, INFO }

    class Result(
        val text: String,
        val totalLines: Int,
        val matchedLines: Int,
    )

    fun filter(rawText: String?, level: Level?, keyword: String?): Result {
        if (rawText.isNullOrEmpty()) return Result("", 0, 0)
        val lv = level ?: Level.ALL
        /**
         * The keyword is trimmed and lower-cased with Locale.ROOT so matching ignores the device
         * language; a null or blank keyword means no keyword test.
         */
        val kw = keyword?.trim { it <= ' ' }?.lowercase(Locale.ROOT).orEmpty()
        val highlight = kw.isNotEmpty()

        val out = StringBuilder()
        var total = 0
        var matched = 0
        for (line in rawText.split("\n".toRegex())) {
            // The header is kept even when the filters would drop it, and it is not counted in
            // either total.
            if (isTruncateHeader(line)) {
                out.append(line).append('\n')
                continue
            }
            if (line.isEmpty()) continue
            total++
            if (!matchesLevel(line, lv)) continue
            if (highlight && !line.lowercase(Locale.ROOT).contains(kw)) continue
            matched++
            out.append(line).append('\n')
        }
        /**
         * For example, the lines "a\tERROR\tx", "" and "b\tINFO\ty" filtered with ERROR give total
         * 2 and matched 1.
         */
        return Result(out.toString().trim { it <= ' ' }, total, matched)
    }

    fun highlightKeyword(text: String?, keyword: String?, highlightColor: Int): CharSequence {
        if (text.isNullOrEmpty()) return ""
        val kw = keyword?.trim { it <= ' ' }?.lowercase(Locale.ROOT).orEmpty()
        if (kw.isEmpty()) return text
        val spannable = SpannableStringBuilder(text)
        val lower = text.lowercase(Locale.ROOT)
        var idx = 0
        // The search resumes after each hit, so overlapping hits are not marked: "aa" in "aaa" is
        // highlighted once.
        while (idx <= lower.length - kw.length) {
            val start = lower.indexOf(kw, idx)
            if (start < 0) break
            spannable.setSpan(
                BackgroundColorSpan(highlightColor),
                start,
                start + kw.length,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            idx = start + kw.length
        }
        return spannable
    }

    private fun isTruncateHeader(line: String): Boolean = line.startsWith("... (")

    private fun matchesLevel(line: String, level: Level): Boolean = when (level) {
        Level.ALL -> true
        Level.ERROR -> LEVEL_ERROR.matcher(line).find()
        Level.WARN -> LEVEL_WARN.matcher(line).find()
        Level.INFO -> LEVEL_INFO.matcher(line).find()
    }

    /**
     * A level is recognised only as a tab-delimited token such as TAB ERROR TAB; lines in other
     * formats pass only under ALL.
     */
    private val LEVEL_ERROR = Pattern.compile("\tERROR\t")
    private val LEVEL_WARN = Pattern.compile("\tWARN\t")
    private val LEVEL_INFO = Pattern.compile("\tINFO\t")
}
