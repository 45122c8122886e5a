/*
 * Receives a fling's two motion events and its velocity along each axis.
 */
package com.norvetra.app.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
