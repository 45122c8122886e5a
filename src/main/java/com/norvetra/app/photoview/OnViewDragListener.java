/*
 * Receives the x and y distance of each drag step.
 */
package com.norvetra.app.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
