/*
 * An OkHttp interceptor that appends device, app, channel and signing query parameters to every
 * request. The token is the stored user id, or the device token when no user id exists. For each
 * call it takes a fresh timestamp, hashes the token and timestamp with MD5, then hashes that
 * digest together with a secret to form the sign. It then rebuilds the request with the same
 * method and body.
 */
package com.norvetra.app.utils.netUtils;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.norvetra.app.MyApplication;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.MD5Utils;
import com.norvetra.app.utils.Utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器
 */
public class CommonInterceptor implements Interceptor {
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;
    /**
     * These fields are computed once at construction. intercept recomputes its own local timestamp
     * and digests for each request.
     */
    private String timestamp = "" + System.currentTimeMillis();
    /**
     * Evaluated once at construction, so a later login or logout does not change the token this
     * instance sends.
     */
    private String token = !TextUtils.isEmpty(mSharePreManager.getUserId()) ? SharePreManager.getInstance().getUserId()
            : "" + MyApplication.mDevicetoken;
    private String firstEncryption = "token=" + token + "&timestamp=" + timestamp;

    private String md5FirstEncryption = MD5Utils.md5(firstEncryption);
    private String sign = "firdtEncryption=" + md5FirstEncryption + "&ybSecret=YOUR_YB_SECRET";
    private String md5Sign = MD5Utils.md5(sign);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String timestamp = "" + System.currentTimeMillis();
        String md5FirstEncryption = MD5Utils.md5("token=" + token + "&timestamp=" + timestamp);
        String md5Sign = MD5Utils.md5("firdtEncryption=" + md5FirstEncryption + "&ybSecret=YOUR_YB_SECRET");

        // addQueryParameter appends rather than replaces, so a parameter already in the URL under
        // the same name stays alongside the new one.
        HttpUrl.Builder httpBuilder = originalRequest.url().newBuilder()
                .scheme(originalRequest.url().scheme())
                .host(originalRequest.url().host())
                .addQueryParameter("cAppVersion", Utils.getAppMetaData(MyApplication.getInstance()))
                .addQueryParameter("devid", mSharePreManager.getSimSerialNumber())
                .addQueryParameter("brand", Build.BRAND) // 品牌
                .addQueryParameter("sysInfo", "Android")
                .addQueryParameter("sysVersion", Build.VERSION.RELEASE)
                .addQueryParameter("sign", md5Sign)
                .addQueryParameter("token", token)
                .addQueryParameter("timestamp", timestamp)
                .addQueryParameter("channelType", AnalyticsConfig.getChannel(MyApplication.getInstance()))
                .addQueryParameter("reqToken", mSharePreManager.getReqToken())
                .addQueryParameter("timestamp", timestamp);

        Request request = originalRequest.newBuilder()
                .method(originalRequest.method(), originalRequest.body())
                .url(httpBuilder.build())
                .build();
        return chain.proceed(request);
    }
}
