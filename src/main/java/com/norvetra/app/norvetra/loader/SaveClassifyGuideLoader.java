/*
 * Saves a category order to SAVESORTCATEGORY using distId, isLogin and categorySort from the
 * bundle, each empty when absent.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SaveClassifyGuideLoader extends BaseLoader {

    public SaveClassifyGuideLoader(Context context, Bundle bundle) {
        super(context);
        // Unlike SaveSortCategoryLoader, this loader never switches to the buy-sell endpoint.
        requestUrl = Constants.BaseUrl + Constants.SAVESORTCATEGORY;
        content.put("distId", bundle.getString("distId",""));
        content.put("isLogin", bundle.getString("isLogin",""));
        content.put("categorySort", bundle.getString("categorySort",""));
        forceLoad();
    }
}
