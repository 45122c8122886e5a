/*
 * Loads complaint details for the order, goods and complaint ids passed in the bundle; no user id
 * is sent.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class MyPleadLoader extends BaseLoader {

    public MyPleadLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.COMPLAINDETAIL;
        // Absent ids are put as null because getString has no default here.
        content.put("orderId", params.getString("orderId"));
        content.put("goodsId", params.getString("goodsId"));
        content.put("complainId",params.getString("complainId"));
        forceLoad();
    }
}
