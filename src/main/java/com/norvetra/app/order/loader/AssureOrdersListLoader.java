/*
 * Builds the request for one page of assured orders from a Bundle and starts it as soon as it is
 * constructed.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

public class AssureOrdersListLoader extends BaseLoader {
    public AssureOrdersListLoader(Context context,Bundle b) {
        // Unlike the other loaders here, the path goes to the BaseLoader constructor instead of
        // being joined to Constants.BaseUrl through requestUrl.
        super(context,  "/payment/json/searchAssureOrdersList");
        content.put("userId",b.getString("userId"));
        content.put("pageIndex",b.getString("pageIndex"));
        // Page size falls back to 10 and the filters fall back to empty strings. userId and
        // pageIndex have no default and read as null when missing.
        content.put("pageSize",b.getString("pageSize","10"));
        content.put("dealStatus",b.getString("dealStatus",""));
        content.put("orderType",b.getString("orderType",""));
        content.put("dealType",b.getString("dealType",""));
        content.put("timeCount",b.getString("timeCount",""));
        content.put("sname",b.getString("sname",""));
        content.put("searchType",b.getString("searchType",""));
        forceLoad();
    }
}
