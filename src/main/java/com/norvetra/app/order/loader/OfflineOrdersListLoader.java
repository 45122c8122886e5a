/*
 * Builds a paged, filtered request for offline orders from the Bundle and starts it in the
 * constructor. It sends the same keys as AssureOrdersListLoader except searchType.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class OfflineOrdersListLoader extends BaseLoader {
    public OfflineOrdersListLoader(Context context,Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.OFFLINEORDERSLIST;
        // userId and pageIndex have no fallback, so both must be in the Bundle. pageSize falls
        // back to 10 and the filters fall back to empty strings.
        content.put("userId",b.getString("userId"));
        content.put(  "pageIndex",     b.getString("pageIndex"));
        content.put(  "pageSize",b.getString("pageSize","10"));
        content.put("dealStatus", b.getString("dealStatus",""));
        content.put(  "orderType",b.getString("orderType",""));
        content.put( "dealType",    b.getString("dealType",""));
        content.put(  "timeCount", b.getString("timeCount",""));
        content.put(  "sname", b.getString("sname",""));
        forceLoad();
    }
}
