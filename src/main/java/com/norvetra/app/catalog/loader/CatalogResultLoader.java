/*
 * Starts a second-level catalog request. The constructor sets the endpoint, copies tag, name, the
 * price and raise flags, the type name and paging values from the Bundle into content, adds the
 * stored user id, and calls forceLoad last. Missing keys become empty strings, except pageSize,
 * which defaults to 25.
 */
package com.norvetra.app.catalog.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CatalogResultLoader extends BaseLoader {

    public CatalogResultLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETSECONDCATALOG;

        content.put("tag", bundle.getString("tag", ""));
        content.put("cname", bundle.getString("cname", ""));
        content.put("isPrice", bundle.getString("isPrice", ""));
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        content.put("isRaise", bundle.getString("isRaise", ""));
        content.put("typeName", bundle.getString("typeName", ""));
        content.put("pageSize", bundle.getString("pageSize", "25"));
        content.put("userId", SharePreManager.getInstance().getUserId());

        forceLoad();
    }
}
