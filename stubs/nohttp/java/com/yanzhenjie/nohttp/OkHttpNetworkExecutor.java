// Stand-in for NoHttp's OkHttp module (com.yanzhenjie.nohttp:okhttp) OkHttpNetworkExecutor: runs calls on the served OkHttp 3.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpNetworkExecutor {
    private OkHttpClient client = new OkHttpClient();

    public OkHttpNetworkExecutor() {
    }

    synchronized void setTimeouts(int connectMillis, int readMillis) {
        client = client.newBuilder()
                .connectTimeout(connectMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /** A call for the request; a non-null proxy overrides the system proxy for this call only. */
    public synchronized Call newCall(Request request, Proxy proxy) {
        OkHttpClient c = proxy == null ? client : client.newBuilder().proxy(proxy).build();
        return c.newCall(request);
    }

    /** Maps a low-level failure to NoHttp's error classes. */
    public static Exception translate(Exception e) {
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage(), e);
        if (e instanceof UnknownHostException) return new UnKnownHostError(e.getMessage(), e);
        if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) return new URLError(e.getMessage(), e);
        if (e instanceof InterruptedIOException && "timeout".equals(e.getMessage())) return new TimeoutError(e.getMessage(), e);
        if (e instanceof java.io.IOException) return new NetworkError(e.getMessage(), e);
        return e;
    }
}
