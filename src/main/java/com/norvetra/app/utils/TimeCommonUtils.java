package com.norvetra.app.utils;

import android.os.SystemClock;

public class TimeCommonUtils {

    private static final long MIN_INTERVAL = 800;
    private static long sLastClickTime = 0;

    /** True when called again within 800 ms of the previous accepted click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
