/*
 * Supplies a device identifier string from secure settings, read through the given context's
 * content resolver.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.provider.Settings;

public class GetDeviceid {

    /** The device's ANDROID_ID, "" when unavailable. */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
