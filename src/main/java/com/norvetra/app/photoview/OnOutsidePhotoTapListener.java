package com.norvetra.app.photoview;

import android.widget.ImageView;

/**
 * Callback for when the user taps outside of the photo.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the user taps outside of the photo.
     *
     * @param view - View the user tapped.
     *
     */
    void onOutsidePhotoTap(ImageView view);
}
