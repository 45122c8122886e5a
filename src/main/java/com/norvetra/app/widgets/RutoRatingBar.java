package com.norvetra.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating drawn in code. When clickable, a touch sets the rating to the touched star
 * (whole stars) and reports it.
 */
public class RutoRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private float mStar;
    private OnRatingChangeListener mListener;

    public RutoRatingBar(Context context) {
        this(context, null);
    }

    public RutoRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.mListener = listener;
    }

    public void setStar(float star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = Math.round(24 * getResources().getDisplayMetrics().density);
        int w = resolveSize(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        float r = size / 2f * 0.9f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            mStarPath.reset();
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI / 2 + k * Math.PI / 5;
                float rad = (k % 2 == 0) ? r : r * 0.45f;
                float x = cx + (float) (rad * Math.cos(angle));
                float y = cy - (float) (rad * Math.sin(angle));
                if (k == 0) mStarPath.moveTo(x, y); else mStarPath.lineTo(x, y);
            }
            mStarPath.close();
            mPaint.setColor(i < Math.round(mStar) ? Color.parseColor("#FFFFB400") : Color.parseColor("#FFDDDDDD"));
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = cellWidth();
            if (cell > 0) {
                int star = (int) Math.ceil((event.getX() - getPaddingLeft()) / cell);
                star = Math.max(1, Math.min(STAR_COUNT, star));
                if (star != mStar) {
                    setStar(star);
                    if (mListener != null) mListener.onRatingChange(star);
                }
            }
            if (action == MotionEvent.ACTION_UP) performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
