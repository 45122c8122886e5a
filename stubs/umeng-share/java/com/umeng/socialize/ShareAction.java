// Stand-in for Umeng share (com.umeng.umsdk:share-core) ShareAction. There is no share service here:
// share() keeps what it was handed (platform, link, title) and reports onStart, then the result a test has
// set with setTestResult; by default it refuses (onError).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** What the last share() was handed: platform, link and title. */
    public static SHARE_MEDIA lastPlatform;
    public static String lastUrl, lastTitle;
    /** Test hook: TRUE reports onResult, FALSE onCancel, null (the default) refuses with onError. */
    private static Boolean testResult;

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public static synchronized void setTestResult(Boolean result) {
        testResult = result;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        final Boolean result;
        synchronized (ShareAction.class) {
            lastPlatform = platform;
            lastUrl = web != null ? web.toUrl() : null;
            lastTitle = web != null ? web.getTitle() : null;
            result = testResult;
        }
        final UMShareListener l = listener;
        if (l == null) return;
        final SHARE_MEDIA p = platform;
        l.onStart(p);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) l.onError(p, new IllegalStateException("not available"));
            else if (result) l.onResult(p);
            else l.onCancel(p);
        });
    }
}
