package io.openim.android.ouicore.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import java.security.MessageDigest

object Common {
    /**
     * Posts work to the main thread from any thread.
     */
    @JvmField
    val UIHandler = Handler(Looper.getMainLooper())

    /** Set by [smoothMoveToPosition] when the target lies below the visible rows; the scroll listener finishes the move. */
    @JvmField
    var mShouldScroll = false

    @JvmField
    var mToPosition = 0

    /**
     * Uses system density and rounds to nearest. Example: 1.5dp at density 3 gives 4.5 + 0.5, so
     * 5px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun md5(s: String?): String {
        // Null hashes as the empty string; bytes are UTF-8, and the result is 32 lowercase hex
        // digits.
        val digest = MessageDigest.getInstance("MD5").digest(s.orEmpty().toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun copy(text: String?, context: Context): Boolean = try {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null text is copied as an empty string; false only if the clipboard call throws.
        cm.setPrimaryClip(ClipData.newPlainText(null, text.orEmpty()))
        true
    } catch (e: Exception) {
        XLog.e(e)
        false
    }

    @JvmStatic
    fun readPlainTextClip(context: Context): String? = try {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip
        // Only the first item is read; non-text items are coerced to text, such as a URI's string
        // form.
        if (clip == null || clip.itemCount == 0) null
        else clip.getItemAt(0).coerceToText(context)?.toString()
    } catch (e: Exception) {
        XLog.e(e)
        null
    }

    /**
     * Scrolls so that [position] becomes the top row: rows above or on screen are reached
     * directly; a row below the last visible one is scrolled into view first, and the second
     * step runs from the caller's scroll listener via [mShouldScroll] / [mToPosition].
     */
    @JvmStatic
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        val childCount = recyclerView.childCount
        // No rows are laid out yet, so there is nothing to measure; jump without animation.
        if (childCount == 0) {
            recyclerView.scrollToPosition(position)
            return
        }
        val first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(childCount - 1))
        if (position < first) {
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= last) {
            // position - first is the child index because children sit in layout order from the
            // first visible row.
            val top = recyclerView.getChildAt(position - first).top
            // Scrolling by the row's top offset brings it to the top edge.
            recyclerView.smoothScrollBy(0, top)
        } else {
            // This only brings the row to the bottom edge; the listener must scroll by its top
            // once mShouldScroll is set, then reset the flag.
            recyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }
}
