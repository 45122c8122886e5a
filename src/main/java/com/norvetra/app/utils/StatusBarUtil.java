package com.norvetra.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Light status bar mode (dark icons). StatusBarLightMode(activity) switches it on and returns the
 * mode used, which StatusBarLightMode(activity, mode) applies again.
 */
public class StatusBarUtil {

    /** No light mode available (before Android 6.0). */
    public static final int MODE_NONE = 0;
    /** The platform's SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (Android 6.0 and later). */
    public static final int MODE_ANDROID_M = 3;

    public static int StatusBarLightMode(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarLightMode(activity, MODE_ANDROID_M);
            return MODE_ANDROID_M;
        }
        return MODE_NONE;
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        if (activity == null || type != MODE_ANDROID_M || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
