/*
 * Requests one page of the GETMARKET listing at a fixed 40 rows per page. Every filter (isLogin,
 * distId, cname, tag, isRaise, pageIndex) is read from the bundle as a string, empty if absent,
 * and the stored user id is added before the load is forced.
 */
package com.norvetra.app.marketsituation.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MarketSituationLoader extends BaseLoader {
	public MarketSituationLoader(Context context, Bundle bundle) {
		super(context);
		requestUrl = Constants.BaseUrl + Constants.GETMARKET;
		content.put("isLogin", bundle.getString("isLogin", ""));
		content.put("distId", bundle.getString("distId", ""));
		content.put("cname", bundle.getString("cname", ""));
		content.put("tag", bundle.getString("tag", ""));
		content.put("isRaise", bundle.getString("isRaise", ""));
		content.put("pageIndex", bundle.getString("pageIndex", ""));
		content.put("pageSize", "40");
		content.put("userId", SharePreManager.getInstance().getUserId());
		forceLoad();
	}
}
