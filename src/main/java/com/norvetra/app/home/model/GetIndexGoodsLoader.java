/*
 * Loader that builds a paged request for index goods and starts it at once; keys missing from args
 * become empty strings and pageSize is always 20.
 */
package com.norvetra.app.home.model;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class GetIndexGoodsLoader extends BaseLoader {

	public GetIndexGoodsLoader(Context context, Bundle args) {
		super(context);
		requestUrl = Constants.BaseUrl + Constants.GETINDEXGOODS;
		content.put("ctype", args.getString("ctype", ""));
		content.put("pageSize", "20");
		content.put("pageIndex", args.getString("pageIndex", ""));
		// Loading starts inside the constructor, so creating the loader is enough to send the
		// request.
		forceLoad();
	}

}
