/*
 * Loads images with Glide, turns video files into thumbnail Bitmaps and writes a Bitmap as a JPEG
 * into the app's external files directory. The Glide loaders use the application context; the
 * first two show the supplied Drawable while loading and on failure. The thumbnail and save
 * helpers run synchronously on the calling thread.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static void asyncLoadImage(String url, ImageView imageView,Drawable d) {

        Context context = MyApplication.getInstance();
        // The load is skipped only for an empty string: for null, TextUtils.isEmpty is true but
        // !"".equals(null) is also true, so null still reaches Glide, which then shows d.
        if (!TextUtils.isEmpty(url) || !"".equals(url)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(d)
                    .error(d)
                    .into(imageView);
        }
    }
    public static void asyncLoadImage2(String url, ImageView imageView,Drawable d) {

        Context context = MyApplication.getInstance();
        // Skips both null and empty urls and in that case leaves imageView untouched, so whatever
        // image it had stays.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(d)
                    .error(d)
                    .into(imageView);
        }
    }

    public static void loadRoundImage(String url, ImageView imageView, Drawable d) {
        Context context = MyApplication.getInstance();
        // A null or empty url loads the bundled default portrait through the same circular
        // transform, so both paths render a round image.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(R.drawable.icon_user_portrait).centerCrop().transform(new GlideCircleTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(url).error(R.drawable.icon_user_portrait).centerCrop().transform(new GlideCircleTransform(context)).into(imageView);
        }

    }

    /**
     * 获取视频缩略图
     *
     * @param path
     * @param width
     * @param height
     * @param kind
     * @return
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height,
                                           int kind) {
        Bitmap bitmap = null;
        // Returns null when no frame can be extracted, and the scaling step below is then skipped.
        bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (null != bitmap) {
            // Scales and centre-crops to exactly width by height; OPTIONS_RECYCLE_INPUT recycles
            // the intermediate full-size frame, so only the returned bitmap stays valid.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;

    }

    /**
     * 获取视频缩略图
     *
     * @param path
     * @param kind MediaStore.Images.Thumbnails.MICRO_KIND 或
     *             MediaStore.Images.Thumbnails.MINI_KIND
     * @return
     */
    public static Bitmap getVideoThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static String saveBitmapToFile(Context mConxtex, Bitmap bitmap, String fileName) {
        BufferedOutputStream bos = null;
        File file = null;
        try {
            // The file goes under the app-specific external directory, and an existing file with
            // the same name is overwritten.
            file = new File(mConxtex.getExternalFilesDir(null),fileName);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 80, so any transparency in the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing file makes the method return null on any IOException, including a failure
            // to open the stream.
            file = null;
        } finally {
            // Flush and close run even after a failed write; a failure here is only logged and
            // does not change the returned path.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file != null ? file.getAbsolutePath() : null;
    }
}
