/*
 * Draws a bitmap watermark over the gaps between RecyclerView items and reserves a divider gap
 * under each item. The watermark starts at mStartIndex and repeats every mIntervalCount positions.
 * Sizes are kept in dp and turned into pixels with the display density. The pixel size is cached
 * in mDestRect, which is recomputed whenever the size changes. Both drawing and offsets skip the
 * last item when the list cannot scroll further down, so no trailing gap or watermark appears at
 * the end.
 */
package com.norvetra.app.module.widget.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FlexibleWatermarkDecoration extends RecyclerView.ItemDecoration {
    /**
     * With these defaults, watermarks fall on positions 1, 7, 13 and so on.
     */
    private static final int START_POSITION_INDEX = 1;
    private static final int INTERVAL_COUNT = 6;

    private Bitmap mWatermarkBitmap;
    private Paint mPaint;
    private float mDensity;
    private int mStartIndex = START_POSITION_INDEX;
    private int mIntervalCount = INTERVAL_COUNT;
    private int mWatermarkWidthDp = 84;
    private int mWatermarkHeightDp = 30;
    /**
     * Full opacity (range 0 to 255); setWatermarkAlpha clamps into this range.
     */
    private int mWatermarkAlpha = 255;
    private Rect mDestRect;
    /**
     * Divider height is in dp and is multiplied by density wherever it is used.
     */
    private int mDividerHeightDp = 0;


    public FlexibleWatermarkDecoration(Context context, int watermarkResId) {
        this.mDestRect = new Rect();
        this.mDensity = context.getResources().getDisplayMetrics().density;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setAlpha(mWatermarkAlpha);

        // A zero id is rejected before decoding; the paint is already set up at this point.
        if (watermarkResId == 0) {
            throw new IllegalArgumentException("Watermark image resource ID is required!");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeResource can return null, for example for a non-bitmap resource; both
        // updateDrawBounds and onDrawOver then do nothing.
        mWatermarkBitmap = BitmapFactory.decodeResource(context.getResources(), watermarkResId, options);

        updateDrawBounds();
    }

    /**
     * mIntervalCount is used as a modulus in onDrawOver, so it must be positive.
     */
    public void setDeliverIndex(int mStartIndex, int mIntervalCount) {
        this.mStartIndex = mStartIndex;
        this.mIntervalCount = mIntervalCount;
    }

    public void setWatermarkSize(int widthDp, int heightDp) {
        this.mWatermarkWidthDp = widthDp;
        this.mWatermarkHeightDp = heightDp;
        updateDrawBounds();
    }

    public void setWatermarkAlpha(int alpha) {
        this.mWatermarkAlpha = Math.max(0, Math.min(255, alpha));
        if (mPaint != null) {
            mPaint.setAlpha(mWatermarkAlpha);
        }
    }

    public void setDividerHeight(int dividerHeight) {
        this.mDividerHeightDp = dividerHeight;
    }


    private void updateDrawBounds() {
        if (mWatermarkBitmap == null) return;

        // Truncating cast: 84dp at density 2.75 gives 231px and 30dp gives 82px.
        int dstWidth = (int) (mWatermarkWidthDp * mDensity);
        int dstHeight = (int) (mWatermarkHeightDp * mDensity);
        mDestRect.set(0, 0, dstWidth, dstHeight);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mWatermarkBitmap == null) return;

        final int childCount = parent.getChildCount();
        final int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        final int left = parent.getPaddingLeft();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The watermark is centered in the gap below the item: bottom margin plus divider height.
            final int bottom = child.getBottom() + (params.bottomMargin + (int) (mDividerHeightDp * mDensity)) / 2;
            final int position = parent.getChildAdapterPosition(child);
            // getAdapter() is assumed non-null here and in getItemOffsets.
            final boolean isLast = position == parent.getAdapter().getItemCount() - 1;

            if (!isLast || parent.canScrollVertically(1)) {
                // A child without an adapter position (-1) fails the first test as long as
                // mStartIndex is not negative.
                if (position >= mStartIndex && (position - mStartIndex) % mIntervalCount == 0) {
                    drawScaledWatermark(c, left, width, bottom);
                }
            }
        }
    }


    private void drawScaledWatermark(Canvas canvas, int left, int width, int top) {
        int bitmapW = mDestRect.width();
        int bitmapH = mDestRect.height();

        float centerX = left + width / 2f;
        float dstX = centerX - bitmapW / 2f;
        // The bitmap is centered horizontally in the padded width and vertically on the given y.
        float dstY = top - bitmapH / 2f;

        // mDestRect is shared state holding only the size; it is moved to the draw spot, then
        // reset below so later width/height reads and updateDrawBounds start from the origin.
        mDestRect.offsetTo((int) dstX, (int) dstY);

        // A null source rect draws the whole bitmap scaled into mDestRect.
        canvas.drawBitmap(
                mWatermarkBitmap,
                null,
                mDestRect,
                mPaint
        );

        mDestRect.offsetTo(0, 0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        boolean isLast = position == parent.getAdapter().getItemCount() - 1;

        if (!isLast || parent.canScrollVertically(1)) {
            // This uses the same last-item rule as onDrawOver, so the gap and the watermark appear
            // and disappear together.
            outRect.set(0, 0, 0, (int) (mDividerHeightDp * mDensity));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Call only after the decoration has been removed from its RecyclerView, since onDrawOver
     * checks only for null, not for a recycled bitmap.
     */
    public void recycle() {
        if (mWatermarkBitmap != null && !mWatermarkBitmap.isRecycled()) {
            mWatermarkBitmap.recycle();
        }
    }
}
