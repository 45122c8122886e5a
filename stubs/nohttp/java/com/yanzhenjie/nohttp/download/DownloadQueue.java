// Stand-in for NoHttp 1.1.x download.DownloadQueue: runs downloads on a background pool.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadQueue {
    private final ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        int n = Math.max(1, threadPoolSize);
        executor = new ThreadPoolExecutor(n, n, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "NoHttp-Download");
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * This queue offers no stop or cancelAll, which NoHttp's DownloadQueue has.
     */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        request.queued();
        executor.execute(() -> request.run(what, listener, main));
    }
}
