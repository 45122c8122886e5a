package com.norvetra.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvetra.app.MyApplication;

import java.io.File;

/**
 * App-wide settings: the folder downloads go to and a small int store (e.g. download progress).
 */
public class AppConfig {

    private static AppConfig sInstance;

    /** Folder for downloaded files (the app's external files folder, else its internal files folder). */
    public final String APP_PATH_ROOT;

    private final SharedPreferences mPreferences;

    private AppConfig(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        APP_PATH_ROOT = dir.getAbsolutePath();
        mPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig(MyApplication.getInstance());
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
