// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout): the served material TabLayout with its own
// Tab type (created through TabLayout's tab pool hook) and a single-listener OnTabSelectedListener.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Unlike the library's XTabLayout, which extends HorizontalScrollView with its own copy of the tab
 * strip, this stub extends material TabLayout, so drawing, tab handling and listener dispatch come
 * from TabLayout.
 */
public class XTabLayout extends TabLayout {

    private TabLayout.OnTabSelectedListener mSelectedAdapter;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    /** Replaces the previously set listener (tabs added by setupWithViewPager keep their own wiring). */
    public void setOnTabSelectedListener(final OnTabSelectedListener listener) {
        if (mSelectedAdapter != null) {
            removeOnTabSelectedListener(mSelectedAdapter);
            mSelectedAdapter = null;
        }
        if (listener == null) {
            return;
        }
        mSelectedAdapter = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected((Tab) tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected((Tab) tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected((Tab) tab);
            }
        };
        addOnTabSelectedListener(mSelectedAdapter);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab extends TabLayout.Tab {

        @Override
        public Tab setText(CharSequence text) {
            super.setText(text);
            return this;
        }

        @Override
        public Tab setCustomView(View view) {
            super.setCustomView(view);
            return this;
        }
    }
}
