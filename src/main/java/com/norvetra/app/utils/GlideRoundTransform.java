/*
 * A Glide transformation that rounds bitmap corners with a radius fixed at construction from the
 * display density. The radius is part of equality, the hash and the disk cache key, so images
 * rounded at different radii are cached separately.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Rounds the corners of a loaded image by 4dp. */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.norvetra.app.utils.GlideRoundTransform";

    private final int mRadius;

    public GlideRoundTransform(Context context) {
        // The radius is 4 dp times density, rounded; density 2.75 gives 11 px. The minimum of 1 px
        // keeps very low densities rounded.
        mRadius = Math.max(1, Math.round(4 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Corners are rounded on the bitmap as loaded, with no resizing to outWidth or outHeight.
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is appended to the ID, so an entry cached at 11 px is not reused for 8 px.
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
