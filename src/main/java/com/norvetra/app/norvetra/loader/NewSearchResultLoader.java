/*
 * Requests one page of goods search results, filtered by data type, two ptype levels, isRaise and
 * the search name from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class NewSearchResultLoader extends BaseLoader{
    public NewSearchResultLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.NEWQUERYGOODS;
        content.put("dataType",bundle.getString("dataType",""));
        content.put("ptype",bundle.getString("ptype",""));
        content.put("ptype2",bundle.getString("ptype2",""));
        content.put("isRaise",bundle.getString("isRaise",""));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("cname",bundle.getString("cname",""));
        // Page size is fixed at 30 and plevel at "Y" whatever the caller passes; missing bundle
        // keys are sent as empty strings.
        content.put("pageSize","30");
        content.put("plevel", "Y");
        forceLoad();
    }
}
