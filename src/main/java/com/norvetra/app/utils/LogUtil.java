/*
 * Wraps android.util.Log so that debug and error messages are written only while isDebug is true.
 */
package com.norvetra.app.utils;

import android.util.Log;

public class LogUtil {

    private static boolean isDebug;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    /**
     * The Object overloads use the simple class name of tag as the log tag, e.g. an Activity
     * instance tags with its class name; passing a String selects the String overload instead.
     */
    public static void d(Object tag, String msg) {
        if (isDebug) {
            Log.d(tag.getClass().getSimpleName(), msg);
        }
    }

    public static void e(Object tag, String msg) {
        if (isDebug) {
            Log.e(tag.getClass().getSimpleName(), msg);
        }
    }

}
