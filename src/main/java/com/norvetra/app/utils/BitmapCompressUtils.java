/*
 * Shrinks an image file until its encoded size fits a byte budget, and writes the result as JPEG.
 * compress returns the source path untouched when the file is already small enough. Otherwise it
 * picks a target path and decodes with a sample size taken from the size ratio. It then rescales
 * through scale and lowers JPEG quality step by step in memory until the output fits. Finally it
 * writes the bitmap at the last quality it tried. scale returns null when no resize is needed, and
 * compress then keeps the decoded bitmap.
 */
package com.norvetra.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.norvetra.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressUtils {

    public static final String IMAGE_FILE_END = "_jkgj.jpg";
    private static final String TAG = "BitmapCompressUtils";

    // 缺省最大2M
    public final static int MAX_COMMON_PIC_SIZE = 1024 * 1024 * 2;

    /**
     * 默认每次降低的质量百分比
     */
    private static final int MAX_SAMPLESIZE_OPS = 10;


    /**
     * Returns null, not src, when both factors are exactly 1, so callers must fall back to the
     * original bitmap; otherwise it returns a filtered scaled copy.
     */
    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / src.getWidth();
        float scaleHeight = ((float) newHeight) / src.getHeight();
        if (scaleWidth == 1 && scaleHeight == 1) {
            return null;
        }
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
    }


    /**
     * 缩放图片
     *
     * @param path       需要压缩的图片路径
     * @param targetPath 目标图片路径
     * @param destsize   需要压缩的大小，如果为0 则为默认的2M 如果原图片不大于目标大小，不缩放；大于目标大小则进行压缩
     * @param step       每次降低百分之step
     * @return 压缩后的图片路径，不需要压缩时返回原图路径
     */
    public static String compress(String path, String targetPath, long destsize, int step) {
        // A zero or negative budget means the 2 MiB default.
        if (destsize <= 0) {
            destsize = MAX_COMMON_PIC_SIZE;
        }

        if (step <= 0) {
            step = 10;
        }

        File srcFile = new File(path);
        // File.length() is 0 for a missing file, so such a path is returned as is.
        long size = srcFile.length();

        //如果小于最大值则不需要压缩
        if (size <= destsize) {
            return path;
        }

        //如果没有具体生成的目标文件路径
        if (TextUtils.isEmpty(targetPath) && !path.contains(IMAGE_FILE_END)) {
            int at = srcFile.getName().lastIndexOf(".");
            targetPath = new File(MyApplication.getInstance().getCacheDir(), srcFile.getName().substring(0, at) + IMAGE_FILE_END).getAbsolutePath();
            LogUtil.d(TAG, "【目标路径】targetPath = " + targetPath);
        } else if (TextUtils.isEmpty(targetPath)) {
            targetPath = path;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 根据图片过大的比例压缩
        double ratio = Math.sqrt(size / (float) destsize);
        options.inSampleSize = (int) Math.ceil(ratio);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap mPhoto = BitmapFactory.decodeFile(path, options);

        // A further side reduction by sqrt(ratio), about 0.707 for ratio 2, on top of sampling.
        int dstPHeight = (int) (mPhoto.getHeight() / Math.sqrt(ratio));
        int dstPWidth = (int) (mPhoto.getWidth() / Math.sqrt(ratio));
        Bitmap dstPhoto = scale(mPhoto, dstPWidth, dstPHeight);
        if (dstPhoto != null) {
            mPhoto.recycle();
            mPhoto = dstPhoto;
        }

        // 根据质量再次压缩
        int quality = 100;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality is lowered before each encode, so with step 10 the tries run 90, 80, … 0. The
        // next decrement goes below 0, so the loop stops with quality clamped to 0.
        while (quality >= 0) {
            os.reset();
            quality -= (step > 0) ? step : MAX_SAMPLESIZE_OPS;
            if (quality < 0) {// 停止质量压缩
                quality = 0;
                break;
            }
            mPhoto.compress(Bitmap.CompressFormat.JPEG, quality, os);
            if (os.size() <= destsize) {
                break;
            }
        }

        // 保存到指定路径
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetPath);
            // Re-encodes at the quality the loop settled on, which may still exceed destsize if
            // quality reached 0.
            mPhoto.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the target can't be opened, the caller still gets a usable path, namely the
            // original image.
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return targetPath;
    }

}
