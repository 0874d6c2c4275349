package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.Common

/** Section headers (the sort letter) above the first row of each section; the top one sticks and is pushed up by the next. */
class StickyDecoration(context: Context, private val callback: DecorationCallback) : RecyclerView.ItemDecoration() {

    interface DecorationCallback {
        fun getData(position: Int): String
    }

    private val headerHeight = Common.dp2px(28f)
    private val textLeft = Common.dp2px(16f).toFloat()
    private val bgPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.color_FFFFFF) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_8E9AB0)
        textSize = Common.dp2px(13f).toFloat()
    }

    private fun letter(position: Int): String = if (position < 0) "" else callback.getData(position)

    private fun isFirstInSection(position: Int): Boolean {
        val l = letter(position)
        return l.isNotEmpty() && (position == 0 || l != letter(position - 1))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        outRect.top = if (pos != RecyclerView.NO_POSITION && isFirstInSection(pos)) headerHeight else 0
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION || pos >= count) continue
            val text = letter(pos)
            if (text.isEmpty()) continue
            if (i == 0) {
                var bottom = maxOf(headerHeight, child.top)
                if (pos + 1 < count && text != letter(pos + 1)) bottom = minOf(bottom, child.bottom)
                drawHeader(c, parent, text, bottom)
            } else if (isFirstInSection(pos)) {
                drawHeader(c, parent, text, child.top)
            }
        }
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, text: String, bottom: Int) {
        val top = bottom - headerHeight
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), bottom.toFloat(), bgPaint)
        val fm = textPaint.fontMetrics
        val baseline = top + (headerHeight - fm.bottom - fm.top) / 2f
        c.drawText(text, parent.paddingLeft + textLeft, baseline, textPaint)
    }
}
