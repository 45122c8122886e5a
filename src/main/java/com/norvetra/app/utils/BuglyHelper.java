/*
 * Offers an init entry point taking a Context; its body does nothing.
 */
package com.norvetra.app.utils;

import android.content.Context;

public class BuglyHelper {

    public static void init(Context context) {
    }
}
