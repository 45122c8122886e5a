/*
 * Loads one page of the current user's subscriptions.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 我的订阅
 * Loader
 */
public class GetIntentListLoader extends BaseLoader {
    public GetIntentListLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETINTENTIONCOLLECTION;
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        // The page size is fixed at 20, so any pageSize in the bundle is ignored; only pageIndex
        // comes from the bundle.
        content.put("pageSize", "20");
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
