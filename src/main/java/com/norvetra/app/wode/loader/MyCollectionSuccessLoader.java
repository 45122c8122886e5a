/*
 * Builds a paged request to the collection-list-success endpoint for a user id passed in the
 * bundle, and starts it on construction.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

public class MyCollectionSuccessLoader extends BaseLoader{

    public MyCollectionSuccessLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.GETCOLLECTIONLISTSUCCESS;
        // The user id is taken from the bundle's pubuserid key rather than SharePreManager; a
        // missing key sends an empty string.
        content.put("userId", params.getString("pubuserid", ""));
        content.put("type", params.getString("type", ""));
        content.put("pageIndex",params.getString("pageIndex", ""));
        content.put("pageSize","15");
        LogUtil.e("qc personal shop param1",params.getString("pubuserid", ""));
        LogUtil.e("qc personal shop param2",params.getString("type", ""));
        forceLoad();
    }
}
