/*
 * Stores key/value pairs, used as search history, in the private SharedPreferences file named by
 * xml_name. Every method first opens that file into the static sp if it is still null, so the
 * first Context passed in is used and later ones are ignored. Writes go through commit(), which
 * saves synchronously before returning; its result is discarded.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class HisUtils {
    /**
     * Cached for the whole process and only assigned while null, so it keeps pointing at the same
     * preferences file.
     */
    private static SharedPreferences sp;
    private static String xml_name = "search_history";

    public static void putBoolean(Context cotext, String key, boolean value) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        // commit blocks the calling thread until the write reaches disk, unlike apply.
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context cotext, String key, boolean boolean_value) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, boolean_value);
    }

    public static long getLong(Context cotext, String key, long default_value) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.getLong(key, default_value);
    }

    public static void putLong(Context cotext, String key, long value) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().putLong(key, value).commit();
    }

    public static void putString(Context cotext, String key, String value) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context cotext, String key, String default_value) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        return sp.getString(key, default_value);
    }

    public static void remove(Context cotext, String key) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        // Removing a key that is absent leaves the file unchanged.
        sp.edit().remove(key).commit();
    }

    public static void clearHis(Context cotext) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        // Clears every key in the file, not only the keys written through this class.
        sp.edit().clear().commit();
    }

    /**
     * Returns every stored entry with an unchecked cast to Long values; this holds only if all
     * keys were written with putLong, otherwise reading a value as Long throws ClassCastException.
     */
    public static Map<String, Long> getAll(Context cotext) {
        if (sp == null) {
            sp = cotext.getSharedPreferences(xml_name, Context.MODE_PRIVATE);
        }
        if (sp.getAll() == null) {
            return null;
        }
        return (Map<String, Long>) sp.getAll();
    }

}
