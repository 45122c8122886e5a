/*
 * Requests one page of complaints for the id passed as oid, with paging from the bundle, and
 * starts the load immediately.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:全部投诉
 */
public class AllComplainLoader extends BaseLoader {
    public AllComplainLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.ALL_COMPLAIN;
        // Paging values stay strings; an absent pageIndex becomes "" and an absent pageSize
        // becomes "10".
        content.put("pageIndex", bundle.getString("pageIndex",""));
        content.put("pageSize", bundle.getString("pageSize","10"));
        // oid defaults to an empty string when the caller does not provide it.
        content.put("oid", bundle.getString("oid",""));
        forceLoad();
    }
}
