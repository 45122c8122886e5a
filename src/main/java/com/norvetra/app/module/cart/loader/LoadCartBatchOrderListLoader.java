/*
 * Loader that requests getBatchOrdersList for the current user, filtered by ordersCarId and type
 * from the bundle. Both fall back to "" when missing, and forceLoad in the constructor starts the
 * request right away.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class LoadCartBatchOrderListLoader extends BaseLoader {
    public LoadCartBatchOrderListLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/getBatchOrdersList";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("ordersCarId", bundle.getString("ordersCarId", ""));
        content.put("type", bundle.getString("type", ""));
        forceLoad();
    }
}
