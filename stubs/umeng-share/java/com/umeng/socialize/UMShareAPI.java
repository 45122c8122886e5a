// Stand-in for Umeng share (com.umeng.umsdk:share-core) UMShareAPI. There is no share or sign-in service here:
// getPlatformInfo refuses (onError) unless a test has set a result with setTestPlatformInfo.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** Action code passed to UMAuthListener for getPlatformInfo. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> testInfo = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test hook: the user data getPlatformInfo answers for this platform; null clears it. */
    public static synchronized void setTestPlatformInfo(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) testInfo.remove(platform);
        else testInfo.put(platform, new HashMap<>(data));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data;
        synchronized (UMShareAPI.class) {
            data = testInfo.get(platform);
        }
        listener.onStart(platform);
        main.post(() -> {
            if (data != null) listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(data));
            else listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " sign-in not available"));
        });
    }

    /** Results of the share clients; there are none here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
