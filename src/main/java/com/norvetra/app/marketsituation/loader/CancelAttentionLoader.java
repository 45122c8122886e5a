/*
 * Mirrors the add request for the CANCELATTENTION address. The stored user id and the bundle's
 * oid, tag and type, each empty when absent, go into content, and the constructor starts the load.
 */
package com.norvetra.app.marketsituation.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CancelAttentionLoader extends BaseLoader {
	public CancelAttentionLoader(Context context, Bundle bundle) {
		super(context);
		requestUrl = Constants.BaseUrl + Constants.CANCELATTENTION;
		content.put("userId", SharePreManager.getInstance().getUserId());
		content.put("oid", bundle.getString("oid", ""));
		content.put("tag", bundle.getString("tag", ""));
		content.put("type", bundle.getString("type", ""));
		forceLoad();
	}
}
