/*
 * Base NoHttp request that in onPreExecute adds common identity, device and signing parameters,
 * then sets an auth header built from every string parameter sorted by name. parseResponse turns
 * the raw reply into a Result: a 200 with a body goes through the subclass's getResult, while
 * other replies carry an error message for the caller.
 */
package com.norvetra.app.http;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.AnalyticsConfig;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.tools.MultiValueMap;
import com.norvetra.app.MyApplication;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.MD5Utils;
import com.norvetra.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>网络请求处理</p>
 */
public abstract class AbstractRequest<T> extends RestRequest<Result<T>> {

	private SharePreManager mSharePreManager;
	

	public AbstractRequest(String url, RequestMethod requestMethod) {
		super(url, requestMethod);
		mSharePreManager = MyApplication.sharePreManager;

	}
	@Override
	public void onPreExecute() {


		String token;
		// The token is the user id once one is stored, otherwise the device token. String
		// concatenation turns a null device token into the text null.
		if(TextUtils.isEmpty(mSharePreManager.getUserId()))
		{
			add("token", MyApplication.mDevicetoken);
			token = "" +MyApplication.mDevicetoken;
		}else{
			add("token", mSharePreManager.getUserId());
			token = "" +mSharePreManager.getUserId();
		}
		String timestamp =  ""+System.currentTimeMillis();
		add("timestamp",timestamp);
		// sign is an MD5 over the inner MD5 of token and timestamp joined with a fixed app secret,
		// so it changes with every millisecond timestamp.
		add("sign", ""+MD5Utils.md5("firdtEncryption=" + MD5Utils.md5("token=" +token+"&timestamp="+timestamp) + "&ybSecret=" + "YOUR_YB_SECRET"));
		add("channel", AnalyticsConfig.getChannel(MyApplication.getInstance()));
		add("cAppVersion", Utils.getAppMetaData(MyApplication.getInstance()));
		add("devid", mSharePreManager.getSimSerialNumber());
		add("brand", Build.BRAND);
		add("sysInfo", "Android");
		add("sysVersion", Build.VERSION.RELEASE);

		MultiValueMap<String, Object> paramKeyValues = getParamKeyValues();
		List<String> paramNames = new ArrayList<String>();// 参数名
		Map<String, String> multiValueMap = new HashMap<String, String>();
		// Only String values enter the signature. A key with several string values is listed once
		// per value, each time paired with the last value the map kept.
		for (Map.Entry<String, List<Object>> entry : paramKeyValues.entrySet()) {
			String key = entry.getKey();
			List<Object> values = entry.getValue();
			for (Object value : values) {
				if (value instanceof String) {
					paramNames.add(key);
					multiValueMap.put(key, (String) value);
				} else if (value instanceof Binary) {
					// 文件类参数不参与签名
				}
			}
		}
		// Sorting makes the header independent of the order parameters were added; for example b=2
		// then a=1 joins as a=1&b=2.
		Collections.sort(paramNames);

		StringBuilder joinedParams = new StringBuilder();
		for (String paramValueKey : paramNames) {
			String paramValue = multiValueMap.get(paramValueKey);
			joinedParams.append(paramValueKey).append("=").append(paramValue).append("&");
		}
		String parameterSignature = "";
		if (joinedParams.length() > 0) {
			// 去掉最后一个&
			int lastCharIndex = joinedParams.length() - 1;
			parameterSignature = joinedParams.toString().substring(0, lastCharIndex);
		}

		// md5 returns its input, so the auth header holds the plain joined string.
		String authValue = md5(parameterSignature);
		
		addHeader("auth", authValue);
	}


	@Override
	public Result<T> parseResponse(Headers headers, byte[] responseBody) throws Exception {


		Result<T> result = null;

		int responseCode = headers.getResponseCode();
		// A 200 with an empty body falls through to the last branch and fails with the format
		// message, as do codes below 400 other than 200.
		if (responseCode == 200 && responseBody != null && responseBody.length > 0) {
			String responsBodyString = StringRequest.parseResponseString(headers, responseBody);
			try {
				T entity = getResult(responsBodyString);
				result = new Result<T>(true, entity, headers, null);
			} catch (Exception e) {
				// 服务器返回数据异常
				result = new Result<T>(false, null, headers, "服务器返回数据格式错误，请稍后重试");
			}
		} else if (responseCode >= 400) {
			String responsBodyString = StringRequest.parseResponseString(headers, responseBody);
			String message = "服务器发生错误，请稍后重试";
			try {
				// If the body is not JSON, the default message stays; valid JSON without a message
				// key gives a null message.
				JSONObject jsonObject = JSON.parseObject(responsBodyString);
				message = jsonObject.getString("message");
			} catch (Exception ignored) {

			}
			// 服务器返回
			result = new Result<T>(false, null, headers, message);
		} else {
			String message = "服务器返回数据格式错误，请稍后重试";
			// 服务器返回
			result = new Result<T>(false, null, headers, message);
		}
		return result;
	}

	/**
	 * 解析获取的字符串
	 *
	 * @param responseString json
	 * @return 实体对象
	 */
	protected abstract T getResult(String responseString) throws Exception;

	/**
	 * 参数签名处理，目前原样返回
	 */
	private String md5(String str) {
		return str;
	}
}
