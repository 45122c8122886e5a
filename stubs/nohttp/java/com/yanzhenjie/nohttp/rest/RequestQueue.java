// Stand-in for NoHttp 1.1.x rest.RequestQueue: runs requests on a background pool and delivers
// onStart / onSucceed or onFailed / onFinish on the main thread, in that order.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {
    private final ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> active = ConcurrentHashMap.newKeySet();

    public RequestQueue(int threadPoolSize) {
        int n = Math.max(1, threadPoolSize);
        executor = new ThreadPoolExecutor(n, n, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "NoHttp-Request");
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        active.add(request);
        try {
            executor.execute(() -> run(what, request, listener));
        } catch (RejectedExecutionException e) {
            active.remove(request);
        }
    }

    private <T> void run(int what, Request<T> request, OnResponseListener<T> listener) {
        try {
            if (request.isCanceled()) return;
            main.post(() -> listener.onStart(what));
            final Response<T> response = request.execute();
            if (!request.isCanceled()) {
                main.post(() -> {
                    if (response.getException() == null) listener.onSucceed(what, response);
                    else listener.onFailed(what, response);
                });
            }
            main.post(() -> listener.onFinish(what));
        } finally {
            active.remove(request);
        }
    }

    public void cancelBySign(Object sign) {
        for (Request<?> r : active) {
            if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
        }
    }

    /** Cancels everything queued or running; the queue takes no more requests. */
    public void stop() {
        executor.shutdown();
        for (Request<?> r : active) r.cancel();
    }
}
