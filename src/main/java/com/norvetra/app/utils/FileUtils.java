package com.norvetra.app.utils;

import android.content.Context;

/**
 * The search-history file operations of NewFileUtils under the name the search screen uses.
 */
public class FileUtils {

    public static void saveAllHistory(Context context, String keywords) {
        NewFileUtils.saveAllHistory(context, keywords);
    }

    public static String[] readAllHistory(Context context) {
        return NewFileUtils.readAllHistory(context, null);
    }

    public static void clearHistory(Context context) {
        NewFileUtils.clearHistory(context);
    }

    public static void clearSingle(Context context, String name) {
        NewFileUtils.clearSingle(context, name);
    }
}
