package com.norvetra.app.utils;

import android.os.SystemClock;

public class ContinuousClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime = 0;

    /** True when called again within 500 ms of the previous accepted click. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
