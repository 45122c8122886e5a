/*
 * A Glide transformation that crops loaded bitmaps to a circle. Equality, the hash and the disk
 * cache key all come from one fixed ID string, so every instance counts as the same transformation
 * and cached results are shared.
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

/** Crops a loaded image to a circle (avatars). */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.norvetra.app.utils.GlideCircleTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Centre-crops to a square of the smaller requested side and masks it to a circle, drawing
        // into a bitmap taken from the pool.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // This key must agree with equals; changing ID makes earlier cached circles unreachable.
        messageDigest.update(ID_BYTES);
    }
}
