/*
 * Builds a paged collection-list request for the user id from SharePreManager and starts it as
 * soon as the loader is constructed.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

public class MyCollectionLoader extends BaseLoader{

    public MyCollectionLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.GETCOLLECTIONLIST;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("type", params.getString("type", ""));
        content.put("pageIndex",params.getString("pageIndex", ""));
        // Page size is always sent as 15; pageIndex and type fall back to empty strings when the
        // bundle lacks them.
        content.put("pageSize","15");
        LogUtil.e("qc personal shop param1",params.getString("pubuserid", ""));
        LogUtil.e("qc personal shop param2",params.getString("type", ""));
        forceLoad();
    }
}
