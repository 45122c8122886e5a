/*
 * Fetches logistics data for an order from the Bundle's orderId and ctype, both empty if absent;
 * no user id is sent.
 */
package com.norvetra.app.module.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 快递单
 */

public class LogisticsInOrderLoader extends BaseLoader {

    public LogisticsInOrderLoader(Context context, Bundle arg) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/getLogistics";
        content.put("orderId", arg.getString("orderId", ""));
        content.put("ctype", arg.getString("ctype", ""));
        forceLoad();
    }
}
