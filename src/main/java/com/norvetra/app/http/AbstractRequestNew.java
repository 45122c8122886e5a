package com.norvetra.app.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request base that signs only the caller's own parameters, without the common token and device
 * fields. It expects a JSON envelope whose errorCode and data fields decide the Result. The auth
 * header is the sorted name=value string joined by ampersands, with the last ampersand dropped.
 */
public abstract class AbstractRequestNew<T> extends RestRequest<Result<T>> {

	public AbstractRequestNew(String url, RequestMethod requestMethod) {
		super(url, requestMethod);
	}
	@Override
	public void onPreExecute() {
		MultiValueMap<String, Object> paramKeyValues = getParamKeyValues();
		List<String> paramNames = new ArrayList<String>();// 参数名
		Map<String, String> multiValueMap = new HashMap<String, String>();
		// File parameters are skipped; with no string parameters at all, the header is an empty
		// string.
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

		String authValue = md5(parameterSignature);
		addHeader("auth", authValue);
	}


	@Override
	public Result<T> parseResponse(Headers headers, byte[] responseBody) throws Exception {


		Result<T> result;

		int responseCode = headers.getResponseCode();
		if (responseCode == 200) {
			// Unlike AbstractRequest, a 200 with no body counts as success with a null entity.
			if (responseBody == null|| responseBody.length == 0) {
				// 服务器返回
				result = new Result<T>(true, null, headers, null);
			} else {
				String responsBodyString = StringRequest.parseResponseString(headers, responseBody);
				try {
					JSONObject jsonObject = JSON.parseObject(responsBodyString);
					int statusCode = jsonObject.getIntValue("errorCode");
					// Only errorCode 1 succeeds, and getResult receives just the text of the data
					// field. A missing or non-numeric errorCode reads as 0 or fails the parse, so
					// either way the request fails.
					if (statusCode == 1) {
						// 成功
						T entity = getResult(jsonObject.getString("data"));
						result = new Result<T>(true, entity, headers, null);
					} else {
						// Other codes fail with the server's message, which is null if that key is
						// absent.
						String message = jsonObject.getString("message");
						// 服务器返回
						result = new Result<T>(false, null, headers, message);
					}
				} catch (Exception e) {
					// 服务器返回数据异常
					result = new Result<T>(false, null, headers, "服务器返回数据格式错误，请稍后重试");
				}
			}
		} else {
			// Any non-200 code, 4xx and 5xx included, gets this fixed message, and the body is not
			// read.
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
