/*
 * Makes an image view zoomable by handing its matrix and gestures to a PhotoViewAttacher. The view
 * always runs in MATRIX mode. Scale type reads and writes go through the attacher. Each new image
 * tells the attacher to recompute its matrix. Because the ImageView constructor can call the
 * overridden methods before the attacher exists, a scale type set then is held and applied once
 * the attacher is built.
 */
package com.norvetra.app.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * An ImageView that zooms and pans with gestures (pinch, double tap, drag), driven by the
 * PhotoViewAttacher of the photoview library, and reports taps to this package's listeners.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;
    /**
     * Has no initializer, so a value stored while the super constructor runs is not reset when
     * this class's fields are initialised.
     */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // super is called directly because the override would only store MATRIX as pending while
        // attacher is still null; the attacher transforms the image through this matrix.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        // Applies a scale type that the ImageView constructor set, for example from the layout
        // attributes, before the attacher existed.
        if (pendingScaleType != null) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        // The wrapper reports this PhotoView as the tapped view; a null listener clears the
        // attacher's listener.
        attacher.setOnPhotoTapListener(listener == null ? null
                : (view, x, y) -> listener.onPhotoTap(PhotoView.this, x, y));
    }

    @Override
    public ScaleType getScaleType() {
        // While the super constructor runs, attacher is still null, so the view's own scale type
        // is returned.
        return attacher != null ? attacher.getScaleType() : super.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            pendingScaleType = scaleType;
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check covers images set by the super constructor before the attacher exists;
        // update() makes the attacher fit the new image.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
