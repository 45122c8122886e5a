// Stand-in for EaseUI's EaseNotifier (unpublished module); the app only passes it along, so it just keeps the context.
package com.hyphenate.easeui.model;

import android.content.Context;

public class EaseNotifier {
    private final Context appContext;

    public EaseNotifier(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return appContext;
    }
}
