// Stand-in for Umeng analytics (com.umeng.umsdk:analytics) MobclickAgent: there is no analytics service
// here, so page events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
