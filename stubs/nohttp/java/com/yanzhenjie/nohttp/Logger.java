// Stand-in for NoHttp 1.1.x Logger: switchable logcat output under a tag.
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {
    private static volatile boolean sDebug;
    private static volatile String sTag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(String msg) {
        if (sDebug) Log.d(sTag, msg);
    }

    public static void e(Throwable e) {
        if (sDebug) Log.e(sTag, "", e);
    }
}
