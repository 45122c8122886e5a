/*
 * Renders the source through a clamped BitmapShader into a new ARGB_8888 bitmap of the same size,
 * clipped to a rounded rectangle so the corners are transparent.
 */
package com.norvetra.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Copies a bitmap with rounded corners. */
public class BitmapCircleUtil {

    public enum CornerType {
        /** All four corners rounded. */
        ALL
    }

    private final int mRadius;
    private final CornerType mCornerType;

    public BitmapCircleUtil(int radius, CornerType cornerType) {
        this.mRadius = radius;
        this.mCornerType = cornerType;
    }

    public Bitmap circleCrop(Bitmap source) {
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Both radii are mRadius in pixels. A radius of 0 gives square corners, and half the
        // shorter side makes those ends fully round; for example, 50 on a 100x100 source gives a
        // circle.
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        return result;
    }
}
