/*
 * Runs a paged search on SEARCHSBUYSHOPASSOCIATE by cname and tag, with page size and index
 * supplied as bundle strings.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SearchSbuyShopLoader extends BaseLoader {

    public SearchSbuyShopLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SEARCHSBUYSHOPASSOCIATE;
        content.put("cname",bundle.getString("cname",""));
        content.put("tag",bundle.getString("tag",""));
        // There are no page defaults as in SeeMoreLoader, so missing values are put as empty
        // strings.
        content.put("pageSize",bundle.getString("pageSize",""));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        forceLoad();
    }
}
