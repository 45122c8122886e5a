/*
 * Requests one page of GETDETAILCOLLECTOR detail with a fixed page size of 20. Unlike the other
 * loaders here, userId is read from the bundle rather than from stored preferences, so it is empty
 * unless the caller supplies it.
 */
package com.norvetra.app.marketsituation.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class StampDeatilLoader extends BaseLoader {
	public StampDeatilLoader(Context context, Bundle bundle) {
		super(context);
		requestUrl = Constants.BaseUrl + Constants.GETDETAILCOLLECTOR;
		content.put("userId", bundle.getString("userId",""));
		content.put("detailType", bundle.getString("detailType", ""));
		content.put("oid", bundle.getString("oid", ""));
		content.put("code", bundle.getString("code", ""));
		content.put("tag", bundle.getString("tag", ""));
		content.put("pageIndex", bundle.getString("pageIndex", ""));
		content.put("pageSize", "20");
		forceLoad();
	}
}
