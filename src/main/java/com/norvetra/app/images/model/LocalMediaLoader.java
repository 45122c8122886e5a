/*
 * Queries the device media store for external images, newest first, and turns each row whose file
 * exists into a LocalMedia. Every kept image goes into an all-images folder and into the folder
 * for its bucket id, which is created the first time that bucket appears. The result is the
 * all-images folder followed by the bucket folders, or an empty list when the query fails or no
 * file exists.
 */
package com.norvetra.app.images.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.norvetra.app.images.entity.LocalMedia;
import com.norvetra.app.images.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取本地图片，按相册分组；第一个相册是“所有图片”，图片按时间从新到旧。
 */
public class LocalMediaLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final Context mContext;

    public LocalMediaLoader(Context context) {
        // Uses the application context to avoid holding an Activity, and keeps the given context
        // only when there is no application context.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public List<LocalMediaFolder> loadAllMedia() {
        List<LocalMediaFolder> folders = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so the first row seen for a bucket is its newest
            // image and becomes that folder's cover.
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (Exception ignored) {
        }
        // When the query threw or returned no cursor, the method returns the empty list.
        if (cursor == null) {
            return folders;
        }
        LocalMediaFolder all = new LocalMediaFolder(-1, "所有图片");
        // LinkedHashMap keeps the bucket folders in the order they were first seen, which is the
        // order of their newest image.
        Map<Long, LocalMediaFolder> byBucket = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the PROJECTION order: id, path, bucket id, bucket name.
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                long bucketId = cursor.getLong(2);
                String bucketName = cursor.getString(3);
                // Rows with no path, or whose file is gone from disk, are skipped and appear in no
                // folder.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                LocalMedia media = new LocalMedia(id, path);
                all.getData().add(media);
                LocalMediaFolder folder = byBucket.get(bucketId);
                if (folder == null) {
                    folder = new LocalMediaFolder(bucketId, bucketName);
                    folder.setFirstImagePath(path);
                    byBucket.put(bucketId, folder);
                }
                folder.getData().add(media);
            }
        } finally {
            cursor.close();
        }
        // Bucket folders are added only together with the all-images folder; with zero kept images
        // the list stays empty.
        if (all.getImageNum() > 0) {
            all.setFirstImagePath(all.getData().get(0).getPath());
            folders.add(all);
            folders.addAll(byBucket.values());
        }
        return folders;
    }
}
