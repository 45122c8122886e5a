/*
 * Requests badge counts for the current user's orders, optionally narrowed by deal type and order
 * type, and starts loading as soon as it is built.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyOrderBadgeNumLoader extends BaseLoader {
    public MyOrderBadgeNumLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ORDERBADGENUM;
        content.put(  "userId",  SharePreManager.getInstance().getUserId());
        // Both filters default to empty strings when absent from the Bundle.
        content.put(  "dealType",b.getString("dealType", ""));
        content.put(  "orderType",b.getString("orderType", ""));
        forceLoad();
    }
}
