/*
 * Starts a shop search request with name, page size and page index copied from the Bundle. It
 * sends no user id, and a missing page size becomes an empty string.
 */
package com.norvetra.app.catalog.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class CatalogResultShopLoader extends BaseLoader {

    public CatalogResultShopLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SEARCHINVITATIONSHOP;

        content.put("cname", bundle.getString("cname", ""));
        content.put("pageSize", bundle.getString("pageSize", ""));
        content.put("pageIndex", bundle.getString("pageIndex", ""));

        forceLoad();

    }
}
