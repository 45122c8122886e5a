package com.norvetra.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text that shrinks its font until the text fits the width (down to half the size
 * set in the layout).
 */
public class FitTextView2 extends AppCompatTextView {

    private float mMaxTextSize;

    public FitTextView2(Context context) {
        this(context, null);
    }

    public FitTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) fit(getText(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(text, getWidth());
    }

    private void fit(CharSequence text, int viewWidth) {
        if (mMaxTextSize <= 0) mMaxTextSize = getTextSize();
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || text == null) return;
        Paint paint = new Paint(getPaint());
        float size = mMaxTextSize;
        float min = mMaxTextSize / 2;
        paint.setTextSize(size);
        while (size > min && paint.measureText(text.toString()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
