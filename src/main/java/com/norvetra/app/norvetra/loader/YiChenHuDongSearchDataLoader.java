/*
 * Searches GETYCHD by searchMsg alone, with pageIndex from the bundle defaulting to empty, and
 * starts the request in its constructor.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class YiChenHuDongSearchDataLoader extends BaseLoader {

    public YiChenHuDongSearchDataLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETYCHD;
        content.put("pageIndex", bundle.getString("pageIndex",""));
        content.put("searchMsg", bundle.getString("searchMsg",""));
        // Pages here hold fifteen results, against ten in the data loader.
        content.put("pageSize", "15");
        forceLoad();
    }
}
