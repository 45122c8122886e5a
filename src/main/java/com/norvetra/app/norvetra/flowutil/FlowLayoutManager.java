/*
 * Lays the items out in rows from left to right and starts a new row when the next item would pass
 * the right padding, like a tag cloud. onLayoutChildren measures every item, places it and records
 * the total content height. canScrollVertically and scrollVerticallyBy use that height to clamp
 * vertical scrolling. A maximum line count stops the layout early, and items past the last row are
 * not added. mScrollOffset carries between passes, so a re-layout keeps the current scroll
 * position.
 */
package com.norvetra.app.norvetra.flowutil;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right and wraps to a new row when a row is full (tag clouds: search
 * history, hot words, specs). Scrolls vertically when the rows are taller than the list; a maximum
 * number of rows may be set, the items after it are not shown.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Defaults to no limit; setMaxLines maps zero or negative values back to Integer.MAX_VALUE.
     */
    private int mMaxLines = Integer.MAX_VALUE;
    private int mOrientation = RecyclerView.VERTICAL;
    /**
     * Pixels scrolled down from the top; it stays within 0 and the content height minus the view
     * height.
     */
    private int mScrollOffset;
    /**
     * Height of all laid-out rows plus vertical padding, set by each layout pass and read by the
     * scrolling methods.
     */
    private int mContentHeight;

    public FlowLayoutManager() {
    }

    protected void setMaxLines(int maxLines) {
        mMaxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets RecyclerView measure itself from the laid-out children, so wrap_content heights follow
     * the number of rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from scratch: all children are scrapped and each one is measured and
        // placed again.
        detachAndScrapAttachedViews(recycler);
        // Nothing is placed during pre-layout or for an empty list, and the zero height turns
        // vertical scrolling off.
        if (getItemCount() == 0 || state.isPreLayout()) {
            mContentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Before a width is known there is no right edge, so everything lands in one row and
        // nothing wraps.
        if (right <= left) {
            right = Integer.MAX_VALUE;
        }
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        int lines = 1;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // An item wraps only when it is not first in its row, so one wider than the row is
            // still placed alone and clipped. With left 0, right 300 and items 120 wide: 0, 120,
            // then 240 + 120 = 360 > 300 wraps the third to x 0 on row two.
            if (x + w > right && x > left) {
                // When the new row would pass the limit, the unused view goes back to the recycler
                // and the rest are skipped.
                if (++lines > mMaxLines) {
                    recycler.recycleView(child);
                    break;
                }
                x = left;
                // The next row starts below the tallest item of the finished row, margins
                // included.
                y += rowHeight;
                rowHeight = 0;
            }
            addView(child);
            // Margins sit inside the w and h slot, and the current scroll offset shifts each item
            // up.
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin - mScrollOffset,
                    x + w - lp.rightMargin, y + h - lp.bottomMargin - mScrollOffset);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Adds the last row's height and the bottom padding to the top of the last row.
        mContentHeight = y + rowHeight + getPaddingBottom();
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        // After items shrink the old offset may be past the end; children are moved back and the
        // offset is clamped. Content 400, height 300 and offset 150 gives max 100, so the children
        // move down 50.
        if (mScrollOffset > maxOffset) {
            offsetChildrenVertical(mScrollOffset - maxOffset);
            mScrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is possible only when the rows are taller than the view.
        return mContentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        // The new offset is clamped to 0 to maxOffset. Content 500, height 300 gives max 200; at
        // offset 150 a dy of 100 reaches 200, consumes 50, and the rest goes back to RecyclerView
        // for overscroll.
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        // Children move opposite to the finger's direction, by exactly the consumed amount.
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
