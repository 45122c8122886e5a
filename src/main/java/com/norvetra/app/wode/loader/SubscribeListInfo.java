/*
 * Loads one page of the logged-in user's subscription list; the caller chooses only the page
 * index.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 订阅列表信息
 */
public class SubscribeListInfo extends BaseLoader {
    public SubscribeListInfo(Context context, Bundle bundle) {
        super(context);

        requestUrl = Constants.BaseUrl + Constants.LISTSUBSCRIPTION;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        // The page size is fixed at 15 whatever the bundle holds, so callers paging through
        // results advance pageIndex by one per 15 items.
        content.put("pageSize", "15");

        forceLoad();
    }
}
