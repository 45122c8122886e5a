/*
 * Requests the hot search list from QUERY_HOT_SEARCH; like HomeBannerLoader, it takes no bundle
 * and sends no parameters.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class QueryHotSearchLoader extends BaseLoader {
    public QueryHotSearchLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.QUERY_HOT_SEARCH;
        forceLoad();
    }
}
