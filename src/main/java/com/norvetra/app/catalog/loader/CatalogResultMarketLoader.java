/*
 * Starts a market search request. It copies the name query, page index, page size (30 when absent)
 * and search type from the Bundle, adds the stored user id, and calls forceLoad only after every
 * parameter is set.
 */
package com.norvetra.app.catalog.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CatalogResultMarketLoader extends BaseLoader {

    public CatalogResultMarketLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SEARCHMARKET;


        content.put("cname", bundle.getString("cname", ""));
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        content.put("pageSize", bundle.getString("pageSize", "30"));
        content.put("searchType", bundle.getString("searchType", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());

        forceLoad();
    }
}
