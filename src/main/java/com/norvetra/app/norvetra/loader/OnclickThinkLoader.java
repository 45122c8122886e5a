/*
 * Requests associated search results for a name, with price and raise filters, paging values and
 * search type from the bundle, plus the stored user id.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class OnclickThinkLoader extends BaseLoader {
    public OnclickThinkLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.SEARCHASSOCIATECOLLECTOR;
        content.put("cname",bundle.getString("cname",""));
        content.put("isPrice",bundle.getString("isPrice",""));
        content.put("isRaise",bundle.getString("isRaise",""));
        content.put("pageSize",bundle.getString("pageSize",""));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        // TextUtils.isEmpty treats null and "" alike, so typeName is put only when the bundle
        // holds a non-empty value. Otherwise the key is left out entirely, whereas the other
        // parameters are sent as empty strings.
        if (!TextUtils.isEmpty(bundle.getString("typeName"))) {
            content.put("typeName",bundle.getString("typeName",""));
        }
        content.put("searchType",bundle.getString("searchType",""));
        content.put("userId",SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
