package com.norvetra.app.utils;

import android.os.SystemClock;

/**
 * Guard against a second tap arriving shortly after the first one.
 */
public class NoDoubleClickUtils {

    private static final long MIN_INTERVAL = 1000;
    private static long sLastClickTime = 0;

    /** True when called again within one second of the previous accepted click. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
