/*
 * Draws a four-blade windmill as a fixed 60 dp pull-to-refresh header. While the user pulls,
 * onUIPositionChange turns the blades in step with the pull percentage. Once a refresh begins,
 * mSpinning makes onDraw add 12 degrees each frame and schedule the next frame itself, and the
 * listener is sent CMD_EXPAND. Completion stops the spin and reset returns the angle to 0.
 */
package com.norvetra.app.marketsituation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header drawing a windmill that turns with the pull and spins while refreshing.
 * When a refresh starts it tells its listener {@link #CMD_EXPAND} so the screen can open its app bar.
 */
public class WindmillHeader extends View implements PtrUIHandler {

    /**
     * The only command this header sends; it goes to the listener each time a refresh begins.
     */
    public static final int CMD_EXPAND = 10001;

    public interface UIPositionChangeListener {
        void onPlayAnimtor(int cmd);
    }

    /**
     * The blade color is set once in the constructor, and every blade and the hub share this
     * paint.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for each blade to avoid building a new Path every frame.
     */
    private final Path mBlade = new Path();
    private final int mHeight;
    /**
     * Current rotation in degrees; it is set from the pull while idle and advanced by onDraw while
     * spinning.
     */
    private float mDegrees;
    private boolean mSpinning;
    private UIPositionChangeListener mListener;

    public WindmillHeader(Context context) {
        super(context);
        // Converts 60 dp to pixels, so a density of 2 gives 120 px.
        mHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#E94B3C"));
    }

    public void setonUIPositionChangeListener(UIPositionChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the parent asks for, the height is forced to exactly mHeight, while the width
        // follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The blade length is 30% of the height, so a 120 px header gives r = 36.
        float r = getHeight() * 0.3f;
        canvas.save();
        canvas.rotate(mDegrees, cx, cy);
        // Each pass draws one triangle pointing up from the center and then turns the canvas by 90
        // degrees, so four passes complete the cross. save and restore undo these turns.
        for (int i = 0; i < 4; i++) {
            mBlade.reset();
            mBlade.moveTo(cx, cy);
            mBlade.lineTo(cx + r * 0.35f, cy - r * 0.5f);
            mBlade.lineTo(cx, cy - r);
            mBlade.close();
            canvas.drawPath(mBlade, mPaint);
            canvas.rotate(90, cx, cy);
        }
        canvas.restore();
        // The hub is drawn after restore; being a circle, it looks the same at any rotation.
        canvas.drawCircle(cx, cy, r * 0.08f, mPaint);
        if (mSpinning) {
            // Spinning continues by redrawing itself; for example 354 + 12 = 366 wraps to 6. Once
            // mSpinning is false, no further frame is posted.
            mDegrees = (mDegrees + 12) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mSpinning = false;
        mDegrees = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mSpinning = false;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mSpinning = true;
        invalidate();
        if (mListener != null) {
            mListener.onPlayAnimtor(CMD_EXPAND);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mSpinning = false;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // While spinning, position updates are ignored so that the pull angle cannot fight the
        // spin; a pull of 0.5 sets the angle to 180 degrees.
        if (!mSpinning) {
            mDegrees = ptrIndicator.getCurrentPercent() * 360f;
            invalidate();
        }
    }
}
