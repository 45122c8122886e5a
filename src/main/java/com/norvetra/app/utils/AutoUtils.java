package com.norvetra.app.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a view tree laid out in design pixels to the screen. Nothing is scaled until setSize has
 * given the design size (MainActivity does so on tablets only); auto is then a no-op elsewhere.
 * A scaled view is tagged so that a second auto call leaves it alone.
 */
public class AutoUtils {

    private static float sRate = 0f;
    private static final int TAG_SCALED = 0x7f0fa11d;

    /**
     * @param hasStatusBar whether the status bar height is part of the design height (only the
     *                     width is used for the scale, so it does not change the result)
     */
    public static void setSize(Activity activity, boolean hasStatusBar, int designWidth, int designHeight) {
        if (activity == null || designWidth <= 0 || designHeight <= 0) return;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        sRate = (float) width / designWidth;
    }

    public static void auto(View view) {
        if (view == null || sRate <= 0f) return;
        if (view.getTag(TAG_SCALED) == null) {
            view.setTag(TAG_SCALED, Boolean.TRUE);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                if (lp.width > 0) lp.width = scale(lp.width);
                if (lp.height > 0) lp.height = scale(lp.height);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                    mp.setMargins(scale(mp.leftMargin), scale(mp.topMargin), scale(mp.rightMargin), scale(mp.bottomMargin));
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                    scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * sRate);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    private static int scale(int px) {
        if (px == 0) return 0;
        int v = Math.round(px * sRate);
        return v == 0 ? (px > 0 ? 1 : -1) : v;
    }
}
