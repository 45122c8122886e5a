/*
 * Draws a thin divider under each item and a fixed text watermark under positions 1, 7, 13 and so
 * on. The constructor resolves the divider drawable by name and prepares one text paint reused for
 * every draw. getItemOffsets reserves divider space under every item. onDrawOver paints into that
 * space, except under the last item when the list cannot scroll further down.
 */
package com.norvetra.app.module.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class WatermarkDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 2;
    private static final int WATERMARK_COLOR = Color.parseColor("#FFA500");
    private static final int START_POSITION_INDEX = 1;
    private static final int INTERVAL_COUNT = 6;
    /**
     * dp distance from the divider top to the text baseline.
     */
    private static final int WATERMARK_PADDING_TOP = 15;
    /**
     * Text size in dp, scaled to pixels in the constructor.
     */
    private static final float WATERMARK_TEXT_SIZE = 18f;
    private static final String WATERMARK_TEXT = "示例APP";
    private Drawable mDivider;
    private Paint mTextPaint;
    private Rect mTextBounds;
    private float mDensity;

    public WatermarkDividerDecoration(Context context) {
        mTextBounds = new Rect();
        mDensity = context.getResources().getDisplayMetrics().density;

        // The drawable is looked up by name at runtime; if the app has no drawable called
        // divider_line, a light gray color fill is used.
        int dividerResId = context.getResources().getIdentifier("divider_line", "drawable", context.getPackageName());
        if (dividerResId != 0) {
            mDivider = ContextCompat.getDrawable(context, dividerResId);
        } else {
            mDivider = new ColorDrawable(Color.LTGRAY);
        }

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(WATERMARK_COLOR);
        mTextPaint.setTextSize(WATERMARK_TEXT_SIZE * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Partial opacity out of 255, so the text does not fully cover the items.
        mTextPaint.setAlpha(180);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        final int left = parent.getPaddingLeft();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            // DIVIDER_HEIGHT is in dp: at density 3 the divider is 6px tall.
            final int bottom = top + (int) (DIVIDER_HEIGHT * mDensity);
            final int adapterPosition = parent.getChildAdapterPosition(child);

            if (adapterPosition != parent.getAdapter().getItemCount() - 1 || parent.canScrollVertically(1)) {
                if (mDivider != null) {
                    mDivider.setBounds(left, top, left + width, bottom);
                    mDivider.draw(c);
                }

                // Shifts positions by one so the modulus hits 1, 7, 13 with INTERVAL_COUNT 6;
                // position 0 is excluded by the check below.
                int actualIndex = adapterPosition - 1;
                if (adapterPosition >= 1) {
                    if (actualIndex % INTERVAL_COUNT == 0) {
                        drawWatermark(c, left, width, top);
                    }
                }
            }
        }
    }

    private void drawWatermark(Canvas canvas, int left, int width, int top) {
        // Text is drawn upward from its baseline, so the baseline sits 15dp below the divider top
        // and the glyphs occupy the area above it.
        final float textY = top + (WATERMARK_PADDING_TOP * mDensity);
        final float x = left + width / 2f;
        mTextPaint.getTextBounds(WATERMARK_TEXT, 0, WATERMARK_TEXT.length(), mTextBounds);
        canvas.drawText(WATERMARK_TEXT, x, textY, mTextPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every item, including the last one, even when onDrawOver draws
        // nothing there.
        outRect.set(0, 0, 0, (int) (DIVIDER_HEIGHT * mDensity));
    }
}
