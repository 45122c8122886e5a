/*
 * Sends the getOrdersContract request with doUserid and pubUserId read from the bundle, using an
 * empty string when a key is absent, and starts loading right away.
 */
package com.norvetra.app.module.trade.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class OrderContractLoader extends BaseLoader {

    public OrderContractLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/getOrdersContract";
        content.put("doUserid", args.getString("doUserid", ""));
        content.put("pubUserId", args.getString("pubUserId", ""));
        forceLoad();
    }

}
