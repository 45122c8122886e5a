/*
 * OkHttp interceptor that passes each request on unchanged; when the call throws, it shows a
 * network-error message through ToastUtil and rethrows the same exception to the caller.
 */
package com.norvetra.app.utils;

import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GetWorkDataInterceptor implements Interceptor {

    public static GetWorkDataInterceptor create() {

        // Lazily creates one shared instance on the first call and returns that same object
        // afterwards.
        if (instance == null) {
            instance = new GetWorkDataInterceptor();
        }
        return instance;
    }

    private static GetWorkDataInterceptor instance;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = null;

        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // 一个线程只能创建一次 Looper
            if (Looper.myLooper() == null) {
                // The thread running the call may have no Looper, so one is prepared before
                // ToastUtil is invoked.
                Looper.prepare();
            }
            ToastUtil.showToast("网络错误，请检查网络");
            throw e;
        }
        return response;

    }
}
