/*
 * Removes itself from the given ViewTreeObserver on the first global layout and does nothing else.
 */
package com.norvetra.app.norvetra.activity

import android.view.ViewTreeObserver

class BannerLayoutListener(private val vto: ViewTreeObserver) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        vto.removeGlobalOnLayoutListener(this)
    }
}
