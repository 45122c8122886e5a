package com.norvetra.app.wode.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose pinned section header (drawn by an IPinnedHeaderDecoration) keeps the
 * touches that land on it for the list itself (they still scroll it), so the row scrolled
 * underneath the header is not tapped through it.
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && onPinnedHeader(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    private boolean onPinnedHeader(MotionEvent e) {
        for (int i = 0; i < getItemDecorationCount(); i++) {
            ItemDecoration decoration = getItemDecorationAt(i);
            if (decoration instanceof IPinnedHeaderDecoration) {
                IPinnedHeaderDecoration pinned = (IPinnedHeaderDecoration) decoration;
                if (pinned.getPinnedHeaderPosition() >= 0
                        && pinned.getPinnedHeaderRect().contains((int) e.getX(), (int) e.getY())) {
                    return true;
                }
            }
        }
        return false;
    }
}
