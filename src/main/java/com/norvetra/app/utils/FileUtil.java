/*
 * Measures how many bytes a file or a whole folder tree takes on disk, then gives that count in
 * bytes, kilobytes, megabytes or gigabytes, using steps of 1024.
 */
package com.norvetra.app.utils;

import java.io.File;

public class FileUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** Size of a file or folder (recursive) in the unit given by sizeType (1 B, 2 KB, 3 MB, 4 GB). */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // A null path counts as 0 bytes, so every unit then returns 0.0.
        long bytes = filePath == null ? 0 : size(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                // Dividing by a double keeps fractions, so 1536 bytes in KB gives 1.5.
                return bytes / 1024d;
            case SIZETYPE_MB:
                return bytes / (1024d * 1024d);
            case SIZETYPE_GB:
                return bytes / (1024d * 1024d * 1024d);
            // SIZETYPE_B and any unrecognised type both return the raw byte count.
            default:
                return bytes;
        }
    }

    private static long size(File file) {
        if (!file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        // listFiles returns null for an unreadable folder or on an I/O error, so such a folder
        // adds nothing to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += size(child);
        }
        return total;
    }
}
