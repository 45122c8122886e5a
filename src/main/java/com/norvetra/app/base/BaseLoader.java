/*
 * Runs a network request on a loader background thread, sending content to Constants.BaseUrl plus
 * the given path. The raw response is cached in result, so a repeated load returns it without a
 * new request. A parsed code of 27000 clears SharePreManager.
 */
package com.norvetra.app.base;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.NetworkRequest;

import java.util.HashMap;

public class BaseLoader extends AsyncTaskLoader<String> {

	protected HashMap<String, String> content = new HashMap<String, String>(); 
	protected String requestUrl;
	protected String result = null;
	
	public BaseLoader(Context context) {
		super(context);
	}
	
	public BaseLoader(Context context, String url) {
		this(context);
		requestUrl = Constants.BaseUrl + url;
	}
	
	@Override
	public String loadInBackground() {
		// Parse failures are ignored, and the raw string is still returned.
		if(result == null) {
			result = NetworkRequest.performRequest(requestUrl, content);
			try {
				BaseBean base = new Gson().fromJson(result, BaseBean.class);
				// 未登录时清除本地数据
				if (base != null && base.code == 27000) {
					SharePreManager.getInstance().clear();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

}
