/*
 * Process-wide holder of one NoHttp request queue and one download queue, created lazily on the
 * first getInstance call. Callers add a request with a what code that comes back in their
 * listener. The listener is passed either directly or wrapped in an HttpResponseListener built
 * with the activity and the cancel and loading flags.
 */
package com.norvetra.app.http;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * NoHttp请求队列的封装
 */
public class CallServer {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CallServer sInstance;

    private RequestQueue mRequestQueue;
    private DownloadQueue mDownloadQueue;

    public static CallServer getInstance() {
        if (sInstance == null) {
            synchronized (CallServer.class) {
                if (sInstance == null) {
                    sInstance = new CallServer();
                }
            }
        }
        return sInstance;
    }

    private CallServer() {
        // NoHttp runs up to five requests and three downloads at the same time.
        mRequestQueue = NoHttp.newRequestQueue(5);
        mDownloadQueue = NoHttp.newDownloadQueue(3);
    }

    /**
     * Add request to queue.
     */
    public <T> void request(int what, Request<T> request, OnResponseListener<T> responseListener) {
        mRequestQueue.add(what, request, responseListener);
    }

    public <T> void request(Activity activity, int what, Request<T> request,
                            com.norvetra.app.HttpListener<T> responseListener,
                            boolean canCancel, boolean isLoading) {

        mRequestQueue.add(what, request,
                new HttpResponseListener<T>(activity, request, responseListener, canCancel, isLoading));
    }

    public void download(int what, DownloadRequest request, DownloadListener downloadListener) {
        mDownloadQueue.add(what, request, downloadListener);
    }
}
