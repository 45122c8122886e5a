package com.norvetra.app.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * Holds the shared Qiniu upload manager. The upload host comes from the system property
 * "norvetra.qiniuHost" ("http://host:port", "https://host" or a bare host) when it is set;
 * otherwise the SDK picks the region's host from the upload token.
 */
public class QiNiuManager {

    public static final String HOST_PROPERTY = "norvetra.qiniuHost";

    public static UploadManager sUploadManager;

    public static synchronized void QiNiuRegister() {
        Configuration.Builder builder = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60);
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && host.trim().length() > 0) {
            host = host.trim();
            boolean https = true;
            if (host.startsWith("http://")) {
                https = false;
                host = host.substring("http://".length());
            } else if (host.startsWith("https://")) {
                host = host.substring("https://".length());
            }
            if (host.endsWith("/")) host = host.substring(0, host.length() - 1);
            builder.zone(new FixedZone(new String[]{host})).useHttps(https);
        }
        sUploadManager = new UploadManager(builder.build());
    }
}
