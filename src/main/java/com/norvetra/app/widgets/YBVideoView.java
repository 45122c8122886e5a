/*
 * A VideoView sized only from its parent's measure specs, ignoring the video's dimensions, so the
 * picture stretches to fill the space.
 */
package com.norvetra.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class YBVideoView extends VideoView {

    public YBVideoView(Context context) {
        super(context);
    }

    public YBVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YBVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize yields the spec size for EXACTLY and AT_MOST, and 0 when the spec is
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
