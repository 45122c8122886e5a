/*
 * Draws over the list a copy of the section row that owns the first visible row, and records where
 * it drew it so the list can test touches against it. Each draw pass walks back from the first
 * visible adapter position to the nearest pinned position, binds that position into a holder of
 * its own, measures it at the list's inner width, then moves it up when the next pinned row
 * reaches it. The two getters report the latest pass: -1 and an empty rect when nothing was drawn.
 */
package com.norvetra.app.wode.weight;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the row of the current section (the nearest row above the first visible one for which
 * the PinnedHeaderAdapter says isPinnedPosition) drawn at the top of the list; the next section's
 * row pushes it up as it arrives.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements IPinnedHeaderDecoration {

    private final Rect mPinnedHeaderRect = new Rect();
    private int mPinnedHeaderPosition = -1;
    private RecyclerView.ViewHolder mPinnedHolder;
    private int mPinnedViewType = Integer.MIN_VALUE;

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Reset first so every early return below leaves the state meaning no header is shown.
        mPinnedHeaderPosition = -1;
        mPinnedHeaderRect.setEmpty();
        if (!(parent.getAdapter() instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) parent.getAdapter();
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int position = first;
        // Walk back to the owning section row; with pinned positions 0 and 5 and first visible 7,
        // position ends at 5. No pinned row at or before it means no header.
        while (position >= 0 && !adapter.isPinnedPosition(position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        int viewType = adapter.getItemViewType(position);
        // The holder is reused across passes and only recreated when the view type changes; it is
        // never attached to the list, so the list does not recycle it.
        if (mPinnedHolder == null || mPinnedViewType != viewType) {
            mPinnedHolder = adapter.onCreatePinnedViewHolder(parent, viewType);
            mPinnedViewType = viewType;
        }
        adapter.onBindPinnedViewHolder(mPinnedHolder, position);
        View header = mPinnedHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A fixed positive height in the row's layout params is used exactly; otherwise the header
        // is measured at its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        int top = parent.getPaddingTop();
        // Only the first pinned row below the top child counts, hence the break. Example: padding
        // 0, header 40 tall, that row's top at 25 gives top = -15, so the header slides 15 pixels
        // out.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && adapter.isPinnedPosition(childPosition)) {
                top = Math.min(top, child.getTop() - header.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        header.draw(c);
        c.restore();
        mPinnedHeaderPosition = position;
        // The rect is in the list's own coordinates, the same ones its touch events use, so a
        // touch test needs no conversion.
        mPinnedHeaderRect.set(parent.getPaddingLeft(), top,
                parent.getPaddingLeft() + header.getMeasuredWidth(), top + header.getMeasuredHeight());
    }

    @Override
    public int getPinnedHeaderPosition() {
        return mPinnedHeaderPosition;
    }

    @Override
    public Rect getPinnedHeaderRect() {
        return mPinnedHeaderRect;
    }
}
