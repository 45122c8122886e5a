/*
 * Receives the tapped view and the x and y of the tap.
 */
package com.norvetra.app.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
