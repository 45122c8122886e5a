/*
 * Looks up names similar to a typed key by sending it as cname, ten results per page, and starts
 * loading at construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class QueryLikeNameLoader extends BaseLoader {

    public QueryLikeNameLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.QUERY_LIKE_NAME;
        // A missing key becomes an empty cname rather than null.
        String cname = bundle.getString("key","");
        content.put("cname",cname);
        content.put("pageSize","10");
        forceLoad();
    }
}
