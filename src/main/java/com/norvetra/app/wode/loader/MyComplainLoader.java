/*
 * Requests a page of the current user's complaints, narrowed by values the caller supplies in the
 * bundle, and starts loading immediately.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyComplainLoader extends BaseLoader {

    public MyComplainLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.MYCOMPLAIN;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // No defaults here: a key missing from the bundle is passed to content as null rather than
        // an empty string.
        content.put("pageIndex", params.getString("pageIndex"));
        content.put("pageSize", params.getString("pageSize"));
        content.put("dealStatus",params.getString("dealStatus"));
        content.put("type", params.getString("type"));
        content.put("ctype", params.getString("ctype"));
        forceLoad();
    }
}
