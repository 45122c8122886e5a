/*
 * Writes a bitmap as a quality-100 JPEG into the public Downloads folder, or into the app's own
 * Downloads folder when the public one is missing, cannot be created or is not writable. It then
 * asks the media scanner to index the file. It returns false on null input, when no folder is
 * usable, or when the write fails.
 */
package com.norvetra.app.images.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 把图片以 JPEG 存到下载目录（公共下载目录不可写时存到应用自己的下载目录）
 */
public class ImageSaver {

    public static boolean saveBitmapToDownload(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            return false;
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // The scan is requested only after the stream has closed, so the file it indexes is
        // complete.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }
}
