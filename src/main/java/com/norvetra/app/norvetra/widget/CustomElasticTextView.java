package com.norvetra.app.norvetra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomElasticTextView extends AppCompatTextView {
    /**
     * This is the size from the last width spec, padding included, not the final measured width.
     */
    private int measureWidht;

    public CustomElasticTextView(Context context) {
        super(context);
    }

    public CustomElasticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor fixes the view at one line.
        setLines(1);
    }

    public CustomElasticTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureWidht = View.MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            TextPaint paint = getPaint();
            float textSize = paint.getTextSize();
            float textWidth = paint.measureText(text);
            // For example, a 40px text size with text 500px wide and 400px of room gives 40 / 500
            // × 400 = 32px.
            float tvWidth = measureWidht - getPaddingLeft() - getPaddingRight();
            if (textWidth > tvWidth) {
                // Changing the size asks for a new layout and draw, which then measures again with
                // the smaller text.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / textWidth * tvWidth);
            }
        }
    }
}
