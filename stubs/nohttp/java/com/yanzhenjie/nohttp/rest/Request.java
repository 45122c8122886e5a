// Stand-in for NoHttp 1.1.x rest.Request: url, method, params, headers, cache and cancel settings, and the
// network round trip (GET: params as query; POST: params as form body) over the served OkHttp 3.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.IOException;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final MultiValueMap<String, Object> params = new MultiValueMap<>();
    private final MultiValueMap<String, String> headers = new MultiValueMap<>();
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private Object cancelSign;
    private Proxy proxy;
    private volatile boolean canceled;
    private volatile Call call;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Called on the worker thread just before the request is sent. */
    public void onPreExecute() {
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    public void add(String key, String value) {
        params.add(key, value != null ? value : "");
    }

    public void set(String key, String value) {
        params.set(key, value != null ? value : "");
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return params;
    }

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }

    public void setCacheMode(CacheMode mode) {
        cacheMode = mode;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    Object getCancelSign() {
        return cancelSign;
    }

    /** Runs the request on the calling thread; never throws. */
    Response<T> execute() {
        InitializationConfig config = NoHttp.getInitializeConfig();
        DBCacheStore store = config.getCacheStore();
        String key = cacheKey != null ? cacheKey : url;
        boolean useCache = cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && store != null;
        Headers responseHeaders;
        byte[] body;
        try {
            onPreExecute();
            okhttp3.Request request = build(config);
            okhttp3.Response response = send(config, request);
            try (ResponseBody rb = response.body()) {
                responseHeaders = new Headers(response.code(), response.headers());
                body = rb != null ? rb.bytes() : null;
            }
            Logger.d(method + " " + url + " -> " + response.code());
            if (useCache && response.isSuccessful() && body != null) store.replace(key, responseHeaders, body);
        } catch (Exception e) {
            Logger.e(e);
            DBCacheStore.Entry cached = useCache && !canceled ? store.get(key) : null;
            if (cached == null) return new Response<>(null, OkHttpNetworkExecutor.translate(e));
            responseHeaders = cached.headers;
            body = cached.body;
        }
        try {
            return new Response<>(parseResponse(responseHeaders, body), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }

    private okhttp3.Response send(InitializationConfig config, okhttp3.Request request) throws IOException {
        IOException last = null;
        for (int i = 0; i <= config.getRetryCount(); i++) {
            if (canceled) throw new IOException("Canceled");
            call = config.getNetworkExecutor().newCall(request, proxy);
            try {
                return call.execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** Headers whose name is not an HTTP token (e.g. "application/json") are left out: strict servers answer 400.
     *  Values may hold non-ASCII text (the app signs user input into a header); it is sent as is. */
    private static void addHeader(okhttp3.Headers.Builder builder, String name, String value) {
        if (name == null || name.isEmpty() || !name.matches("[!#$%&'*+.^_`|~0-9A-Za-z-]+")) {
            Logger.d("Header skipped, not a valid name: " + name);
            return;
        }
        builder.addUnsafeNonAscii(name, value != null ? value.replace('\r', ' ').replace('\n', ' ') : "");
    }

    private okhttp3.Request build(InitializationConfig config) throws URLError {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) throw new URLError("Bad url: " + url);
        okhttp3.Headers.Builder hb = new okhttp3.Headers.Builder();
        for (String[] h : config.getHeaders()) addHeader(hb, h[0], h[1]);
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            for (String v : e.getValue()) addHeader(hb, e.getKey(), v);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(hb.build());
        if (method == RequestMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<Object>> e : params.entrySet()) {
                for (Object v : e.getValue()) form.add(e.getKey(), String.valueOf(v));
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            for (Map.Entry<String, List<Object>> e : params.entrySet()) {
                for (Object v : e.getValue()) ub.addQueryParameter(e.getKey(), String.valueOf(v));
            }
            builder.url(ub.build()).get();
        }
        return builder.build();
    }
}
