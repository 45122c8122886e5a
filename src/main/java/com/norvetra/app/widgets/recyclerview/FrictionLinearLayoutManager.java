/*
 * Slows down or speeds up vertical scrolling of a linear list by scaling each requested distance
 * with a ratio before the standard layout manager consumes it.
 */
package com.norvetra.app.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 重写 LinearLayoutManager，纵向滚动时在调用 super 之前将 dy 乘以速度比
 */

public class FrictionLinearLayoutManager extends LinearLayoutManager {
    /**
     * 速度比
     */
    private double speedRatio = 1;


    public FrictionLinearLayoutManager(Context context) {
        super(context);
    }

    public FrictionLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FrictionLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置速度比例
     *
     * @param speedRatio
     */
    public void setSpeedRatio(double speedRatio) {
        // Left unset it stays 1, which leaves every vertical scroll unscaled.
        this.speedRatio = speedRatio;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With ratio 0.5 and dy 40, super is asked to move 20 px. The cast truncates, so with that
        // ratio a dy of 1 scales to 0.
        int i = super.scrollVerticallyBy((int) (dy * speedRatio), recycler, state);//按速度比缩放
        // If super consumed the whole scaled amount, the original dy is reported as consumed, so
        // the caller sees the gesture fully used. If the list reached an edge, the smaller amount
        // actually moved is returned instead, for example 12 of 20.
        if ( i == (int) (dy * speedRatio) ) {
            return dy;
        }else {
            return i;
        }
    }
}
