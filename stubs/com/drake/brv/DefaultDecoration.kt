// Stand-in for BRV's DefaultDecoration (com.drake.brv), written from this app's callers: a
// transparent divider that spaces items by the set width.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

/**
 * Sets item offsets only and draws nothing, unlike BRV's DefaultDecoration, which paints the
 * divider with its colour or drawable.
 */
class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL
    var includeVisible = false
    private var size = 1

    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * context.resources.displayMetrics.density).toInt() else width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val first = pos == 0
        val last = pos == count - 1
        when (orientation) {
            DividerOrientation.HORIZONTAL -> {
                if (includeVisible && first) outRect.top = size
                if (!last || includeVisible) outRect.bottom = size
            }
            DividerOrientation.VERTICAL -> {
                if (includeVisible && first) outRect.left = size
                if (!last || includeVisible) outRect.right = size
            }
            DividerOrientation.GRID -> {
                val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                val col = pos % span
                if (includeVisible) {
                    outRect.left = size - col * size / span
                    outRect.right = (col + 1) * size / span
                    if (pos < span) outRect.top = size
                    outRect.bottom = size
                } else {
                    outRect.left = col * size / span
                    outRect.right = size - (col + 1) * size / span
                    if (pos >= span) outRect.top = size
                }
            }
        }
    }
}
