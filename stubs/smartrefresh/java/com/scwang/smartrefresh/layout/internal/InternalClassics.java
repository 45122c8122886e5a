// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.internal.InternalClassics:
// the shared body of ClassicsHeader/ClassicsFooter (a spinner and a title line), built in code.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.RefreshState;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout implements RefreshInternal {

    protected final TextView mTitleText;
    protected final ProgressBar mProgressView;
    protected int mFinishDuration = 500;

    /**
     * The library's classic view also has an arrow image that turns while pulling, but only the
     * spinner and the title line exist here.
     */
    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(0, pad, 0, pad);
        mProgressView = new ProgressBar(context);
        int size = (int) (20 * density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = (int) (10 * density);
        addView(mProgressView, lp);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setTextSize(16);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mProgressView.setVisibility(GONE);
    }

    /** Size of the spinner, in dp. */
    public T setDrawableSize(float sizeDp) {
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
        LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mProgressView.setLayoutParams(lp);
        return (T) this;
    }

    /** How long the finished text stays, in ms (kept; this stand-in does not animate). */
    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return (T) this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        } else if (colors.length > 0) {
            mTitleText.setTextColor(colors[0] == Color.WHITE ? 0xff666666 : Color.WHITE);
        }
    }

    @Override
    public void onStateChanged(RefreshState newState, boolean success, boolean noMoreData) {
        boolean busy = newState == RefreshState.Refreshing || newState == RefreshState.Loading;
        mProgressView.setVisibility(busy ? VISIBLE : GONE);
        mTitleText.setText(textFor(newState, success, noMoreData));
    }

    protected abstract CharSequence textFor(RefreshState state, boolean success, boolean noMoreData);
}
