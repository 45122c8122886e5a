// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp:nohttp): entry point that holds the global setup and makes queues.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {
    private static InitializationConfig sConfig;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    /** The global setup; a default one (no cache store) when initialize was never called. */
    public static synchronized InitializationConfig getInitializeConfig() {
        if (sConfig == null) sConfig = InitializationConfig.newBuilder(null).build();
        return sConfig;
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }
}
