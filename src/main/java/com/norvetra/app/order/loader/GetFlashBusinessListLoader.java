/*
 * Requests one page of a business list filtered by the Bundle's data type, ptype and flash flag,
 * with the user id taken from the shared manager.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class GetFlashBusinessListLoader extends BaseLoader {
    public GetFlashBusinessListLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETFLASHBUSINESSLIST;
        content.put("dataType", b.getString("dataType",""));
        content.put(  "userId",  SharePreManager.getInstance().getUserId());
        // ptype2 is always sent empty, whatever the Bundle holds.
        content.put(  "ptype2","");
        content.put(  "ptype",b.getString("ptype",""));
        content.put( "isFlash",b.getString("isFlash",""));
        // The page size is fixed at 20 here and cannot be overridden by the caller.
        content.put(  "pageSize", "20");
        // pageIndex defaults to an empty string, so a caller must set it to choose a page.
        content.put("pageIndex",b.getString("pageIndex",""));
        forceLoad();
    }
}
