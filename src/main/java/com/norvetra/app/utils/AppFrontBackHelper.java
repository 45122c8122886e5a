/*
 * Turns Android activity start and stop events into app-level front and back notifications by
 * keeping one count of started activities. register stores the listener and attaches the lifecycle
 * callbacks to the Application. onActivityStarted raises the count and calls onFront when it goes
 * from 0 to 1. onActivityStopped lowers it and calls onBack when it returns to 0. The other
 * callbacks do nothing.
 */
package com.norvetra.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells a listener when the app comes to the front (first activity started) or goes to the back
 * (last started activity stopped).
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;
    /**
     * Counts activities now between onStart and onStop. Moving between screens keeps it above 0,
     * because the next activity starts before the previous one stops, so no onBack fires in
     * between.
     */
    private int mActivityStartCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityStartCount++;
            if (mActivityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityStartCount--;
            if (mActivityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront(Activity activity);

        void onBack(Activity activity);
    }
}
