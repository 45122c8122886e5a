/*
 * Stores search-history values for the buy/sell screen in one private preferences file, through
 * typed get, put, remove and clear calls. Every method first creates the shared handle from the
 * Context it receives if none exists yet, so any method may be called first. Each write commits
 * and ignores the returned success flag.
 */
package com.norvetra.app.wode.activity.buysell;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class MyBuySellUtils {
    private static String xml_name = "buysell_search_history";
    /**
     * Created once by whichever method runs first and reused by every later call, so Contexts
     * passed afterwards only feed the null check.
     */
    private static SharedPreferences sp;

    public static void putBoolean(Context activity, String key, boolean bool) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        // commit() writes on the calling thread before returning.
        sp.edit().putBoolean(key, bool).commit();
    }

    public static boolean getBoolean(Context activity, String key, boolean defBool) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        return sp.getBoolean(key, defBool);
    }

    public static long getLong(Context activity, String key, long defLong) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        return sp.getLong(key, defLong);
    }

    /**
     * defLong here is the value written, not a fallback.
     */
    public static void putLong(Context activity, String key, long defLong) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        sp.edit().putLong(key, defLong).commit();
    }

    public static void putString(Context activity, String key, String value) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context activity, String key, String defValue) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void remove(Context activity, String key) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    /**
     * Removes every key in the file, whatever type it was stored with.
     */
    public static void clearHis(Context activity) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    public static Map<String, Long> getAll(Context activity) {
        if (sp == null)
            sp = activity.getSharedPreferences(xml_name, activity.MODE_PRIVATE);
        // The cast is unchecked: each entry keeps the type it was stored with, so values put
        // through putBoolean or putString are not Longs.
        Map<String, Long> map = (Map<String, Long>) sp.getAll();
        if (map == null) {
            return null;
        }
        return map;
    }
}
