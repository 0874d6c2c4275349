// Stand-in for FlowLayoutManager (com.xiaofeng.flowlayoutmanager), written from this app's callers:
// lays items out in rows that wrap at the width or after maxItemsPerLine items, scrolling vertically.
package com.xiaofeng.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int maxItemsPerLine = Integer.MAX_VALUE;
    private Alignment alignment = Alignment.LEFT;
    private int scrollOffset;
    private int contentHeight;

    public FlowLayoutManager maxItemsPerLine(int max) {
        maxItemsPerLine = max;
        requestLayout();
        return this;
    }

    public FlowLayoutManager setAlignment(Alignment alignment) {
        this.alignment = alignment;
        requestLayout();
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        int y = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            int w = getDecoratedMeasuredWidth(v);
            if (!row.isEmpty() && (row.size() >= maxItemsPerLine || (width > 0 && rowWidth + w > width))) {
                placeRow(row, left, width, rowWidth, y);
                y += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(v);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(v));
        }
        if (!row.isEmpty()) placeRow(row, left, width, rowWidth, y);
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    private void placeRow(List<View> row, int left, int width, int rowWidth, int top) {
        int x = left;
        if (alignment == Alignment.RIGHT) x += Math.max(0, width - rowWidth);
        else if (alignment == Alignment.CENTER) x += Math.max(0, width - rowWidth) / 2;
        for (View v : row) {
            int w = getDecoratedMeasuredWidth(v);
            layoutDecoratedWithMargins(v, x, top, x + w, top + getDecoratedMeasuredHeight(v));
            x += w;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int next = Math.max(0, Math.min(max, scrollOffset + dy));
        int moved = next - scrollOffset;
        scrollOffset = next;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
