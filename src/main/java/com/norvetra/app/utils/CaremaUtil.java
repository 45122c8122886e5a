package com.norvetra.app.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Names and folder for recorded/compressed videos. */
public class CaremaUtil {

    /** A unique video file name, also used as its upload key. */
    public static String getVideoName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return "VID_" + time + "_" + (int) (Math.random() * 10000) + ".mp4";
    }

    /** Folder for compressed videos, ending with a separator so a file name can be appended. */
    public static String getVideoCompressPath(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, "video");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
