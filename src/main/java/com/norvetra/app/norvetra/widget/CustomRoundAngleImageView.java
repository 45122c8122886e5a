package com.norvetra.app.norvetra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvetra.app.R;

public class CustomRoundAngleImageView extends AppCompatImageView {
    private int rightTopRadius;// 右上圆角半径
    private int rightBottomRadius;// 右下圆角半径
    private int leftBottomRadius;// 左下圆角半径
    private int leftTopRadius;// 左上圆角半径
    private int radius;//圆角半径
    /**
     * Zero is both the attribute default and the "not set" marker, so an explicit corner value of
     * 0 cannot override a non-zero general radius.
     */
    private int defaultRadius = 0;// 默认半径
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        // The chained constructor already runs init, so init runs again here. It rereads the same
        // attributes, so the result is the same.
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        radius = a.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_radius, defaultRadius);
        leftTopRadius = a.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_leftTopRadius, defaultRadius);
        rightTopRadius = a.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_rightTopRadius, defaultRadius);
        rightBottomRadius = a.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_rightBottomRadius, defaultRadius);
        leftBottomRadius = a.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_leftBottomRadius, defaultRadius);
        // For example, with radius 20px and leftTopRadius unset, leftTopRadius becomes 20. With
        // leftTopRadius set to 8px, it stays 8.
        if (defaultRadius == leftTopRadius)
            leftTopRadius = radius;
        if (defaultRadius == rightTopRadius)
            rightTopRadius = radius;
        if (defaultRadius == rightBottomRadius)
            rightBottomRadius = radius;
        if (defaultRadius == leftBottomRadius)
            leftBottomRadius = radius;
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here. A draw before the first layout sees 0 × 0 and skips clipping.
        width = getWidth();
        height = getHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The largest radius on each edge decides whether the corners fit.
        int leftValue = Math.max(leftTopRadius, leftBottomRadius);
        int rightValue = Math.max(rightTopRadius, rightBottomRadius);
        int topValue = Math.max(leftTopRadius, rightTopRadius);
        int bottomValue = Math.max(leftBottomRadius, rightBottomRadius);

        // 尺寸足够时才裁剪出圆角区域
        if (width >= leftValue + rightValue && height > bottomValue + topValue) {
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            // Each corner is a quadratic curve with its control point at the corner of the view,
            // which gives a rounded corner close to an arc.
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // The clip is set before super.onDraw so that the image is painted only inside the
            // path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
