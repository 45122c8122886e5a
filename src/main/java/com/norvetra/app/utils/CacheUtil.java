/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * the recursive byte totals of both folders and formats the sum with formatSize. clearAllCache
 * deletes everything inside the two folders but keeps the folders themselves.
 */
package com.norvetra.app.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** Size and clearing of the app's cache folders (internal and external). */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; folderSize
        // counts that as 0.
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteContents(child);
            // Children are emptied first because File.delete only removes a directory that is
            // already empty.
            child.delete();
        }
    }

    /** "0K" below one kilobyte, otherwise KB/MB/GB with two decimals. */
    public static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        // For 1536 bytes, kb is 1.5, so the result is "1.50KB"; 1023 bytes gives "0K".
        if (kb < 1) return "0K";
        double mb = kb / 1024d;
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024d;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
