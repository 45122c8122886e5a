/*
 * Requests one page of the current user's adverts, sending skipPlace and verifyStatus from the
 * bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class PromotionListLoader extends BaseLoader{

    public PromotionListLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/advertList";
        content.put("skipPlace", params.getString("skipPlace", ""));
        content.put("verifyStatus", params.getString("verifyStatus", ""));
        // Unlike MyCollectionLoader, page size is not fixed here; pageSize and pageIndex come from
        // the caller and default to empty strings.
        content.put("pageSize", params.getString("pageSize", ""));
        content.put("pageIndex", params.getString("pageIndex", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
