// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.utils.ViewPortHandler: the chart's content
// rectangle inside the view (no zoom or drag here).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    /** Within the content's horizontal extent, allowing one pixel either side. */
    public boolean isInBoundsX(float x) {
        x = (int) (x * 100f) / 100f;
        return mContentRect.left <= x + 1 && mContentRect.right >= x - 1;
    }
}
