/*
 * Pages through order goods filtered by cname, thirty per page, and starts the request when the
 * constructor ends.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class QueryOrdersGoodsLoader extends BaseLoader {

    public QueryOrdersGoodsLoader(Context context, Bundle bundle) {
        super(context);
        // tabType must be present in the bundle, because equals is called directly on the value
        // that getString returns.
        String tab = bundle.getString("tabType");
        if(tab.equals("other")){
            requestUrl = Constants.BaseUrl + Constants.QUERY_ORDERS_GOODS;
        }else{
            requestUrl = Constants.BaseUrl + Constants.QUERY_ORDERS_GOODS;
        }
        // pageIndex is passed through as given, and an empty string is put when the key is
        // missing.
        content.put("pageIndex", bundle.getString("pageIndex",""));
        content.put("cname", bundle.getString("cname",""));
        content.put("pageSize","30");
        forceLoad();
    }
}
