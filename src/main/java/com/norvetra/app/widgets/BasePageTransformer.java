/*
 * A ViewPager transformer that runs a delegate transformer first, NonPageTransformer.INSTANCE by
 * default, and then the subclass's pageTransform on the same page and position.
 */
package com.norvetra.app.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    static final float DEFAULT_CENTER = 0.5f;

    ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(View page, float position) {
        // When the delegate is null, only the subclass transform runs.
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(page, position);
        }
        pageTransform(page, position);
    }

    protected abstract void pageTransform(View page, float position);

}
