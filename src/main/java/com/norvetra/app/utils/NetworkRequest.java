/*
 * Sends a synchronous form-encoded POST with OkHttp and returns the response body as a String, or
 * null on any failure. performRequest adds device, app and session fields to the caller's map,
 * derives a sign from the token and the current timestamp, then posts every entry as a form field
 * through a client that uses GetWorkDataInterceptor. The shared SharePreManager supplies the user
 * id, request token and authorization value.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.norvetra.app.MyApplication;
import com.norvetra.app.manager.SharePreManager;

import java.net.Proxy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkRequest {

	private final static String TAG = "NetworkRequest";
	public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	/**
	 * Captured once, when the class is initialised, from MyApplication's field at that moment.
	 */
	private static SharePreManager mSharePreManager = MyApplication.sharePreManager;

	/**
	 *
	 * @param url  请求接口url
	 * @param postBodys 请求参数
	 * @return
	 */
	public static String performRequest(String url,
										HashMap<String, String> postBodys) {
		String result = null;
		try {
			// A new client is built on every call, with no proxy, 20-second connect and read
			// timeouts, and the interceptor that reports network errors.
			OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
					.proxy(Proxy.NO_PROXY)
					.addInterceptor(new GetWorkDataInterceptor())
					.connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

			// These puts modify the caller's HashMap, so after the call it also holds the added
			// fields, and any same-named keys the caller set are overwritten.
			postBodys.put("channelType",
					AnalyticsConfig.getChannel(MyApplication.getInstance()));
			postBodys.put("cAppVersion",
					Utils.getAppMetaData(MyApplication.getInstance()));
			postBodys.put("devid",
					SharePreManager.getInstance().getSimSerialNumber());
			postBodys.put("brand", android.os.Build.BRAND);
			postBodys.put("sysInfo", "Android");
			postBodys.put("sysVersion", android.os.Build.VERSION.RELEASE);

			String token;
			// A non-empty user id is used as the token, otherwise the device token; the ""+
			// concatenation turns a null device token into the text "null" for signing, while the
			// map keeps null.
			if (!TextUtils.isEmpty(mSharePreManager.getUserId())) {
				postBodys.put("token", SharePreManager.getInstance().getUserId());
				token = ""+SharePreManager.getInstance().getUserId();
			} else {
				postBodys.put("token", MyApplication.mDevicetoken);
				token = ""+MyApplication.mDevicetoken;
			}

			String timestamp = ""+ System.currentTimeMillis();
			postBodys.put("timestamp", timestamp);
			postBodys.put("reqToken", mSharePreManager.getReqToken());
			// The sign is MD5 of "firdtEncryption=" + MD5("token=" + token + "&timestamp=" +
			// timestamp) + "&ybSecret=" + a fixed value, so it depends on the same token and
			// timestamp that are sent in the form.
			String reqToken = "" + MD5Utils.md5("firdtEncryption="+MD5Utils.md5("token="+ token + "&timestamp="+timestamp)+"&ybSecret=YB_SECRET_PLACEHOLDER");
			//这里加入sign加密
			postBodys.put("sign", reqToken);
			// The authorization value travels as an ordinary form field, not as an HTTP header.
			postBodys.put("Authorization", mSharePreManager.getAuthorizationToken());

			FormBody.Builder builder = new FormBody.Builder();
			for (String key : postBodys.keySet()) {
				String value = postBodys.get(key);
				// FormBody.Builder.add throws on null, so null values, e.g. an absent reqToken,
				// are sent as empty strings; field order follows HashMap iteration, not insertion.
				if (null == value) {
					value = "";
				}
				builder.add(key, value);
			}
			final Request request = new Request.Builder().url(url).post(builder.build())
					.build();
			final Call call = mOkHttpClient.newCall(request);
			// execute blocks the current thread until the response arrives, so callers must not
			// run this on the main thread.
			final Response response = call.execute();
			// string() reads the whole body and closes it; any exception from building, sending or
			// reading is caught below and leaves result null.
			result = response.body().string();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Delegates every check to the platform's default HttpsURLConnection hostname verifier, so it
	 * accepts exactly what that verifier accepts.
	 */
	public static class AllHostnameTrustVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String s, SSLSession sslSession) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
		}
	}

	private static String getContent(String result) {
		JSONObject json = new JSONObject();

		try {
			if (!TextUtils.isEmpty(result))
				json = new JSONObject(result);

			JSONObject dev = getDeviceInfo(MyApplication.getInstance());
			json.put("device", dev);

		} catch (Exception e) {
		}
		return "" + json.toString();
	}

	private static JSONObject getDeviceInfo(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("model", Build.MODEL);
			json.put("product", Build.PRODUCT);
			json.put("vendor", Build.MANUFACTURER);
			json.put("sdk", Build.VERSION.SDK_INT);
		} catch (Exception e) {
		}

		LogUtil.e("norvetra", "" + json.toString());

		return json;
	}
}
