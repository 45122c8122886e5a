/*
 * Requests one page of goods for a ptype and search name from the QUERY_GOODS endpoint, with 30
 * items per page.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class QueryGoodsLoader extends BaseLoader{
    public QueryGoodsLoader(Context context, Bundle bundle) {
        super(context);
        // tabType must be in the bundle: without it getString returns null, and calling equals on
        // that null throws a NullPointerException.
        if (bundle.getString("tabType").equals("other")){
            requestUrl = Constants.BaseUrl+Constants.QUERY_GOODS;
        }else {
            requestUrl = Constants.BaseUrl+Constants.QUERY_GOODS;
        }
        content.put("ptype",bundle.getString("ptype",""));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("cname",bundle.getString("cname",""));
        content.put("pageSize","30");
        forceLoad();
    }
}
