/*
 * Pages through GETYCHD data ten at a time, filtered by cname and searchMsg from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class YiChenHuDongDataLoader extends BaseLoader {

    public YiChenHuDongDataLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETYCHD;
        // The same endpoint is used by YiChenHuDongSearchDataLoader, which puts no cname and asks
        // for pages of fifteen.
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        content.put("cname", bundle.getString("cname", ""));
        content.put("pageSize", "10");
        content.put("searchMsg", bundle.getString("searchMsg", ""));
        forceLoad();
    }
}
