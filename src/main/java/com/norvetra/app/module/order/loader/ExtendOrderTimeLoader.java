/*
 * Asks the server to extend an order's delivery time for the current user, using the Bundle's
 * order id and new time, and loads immediately.
 */
package com.norvetra.app.module.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class ExtendOrderTimeLoader extends BaseLoader {

    public ExtendOrderTimeLoader(Context context, Bundle arg) {
        // Hands the endpoint path to the base constructor instead of assigning requestUrl.
        super(context, "/subject/json/toExtendDeliveryTime");
        //user id
        content.put("userId", SharePreManager.getInstance().getUserId());
        //order id
        content.put("orderId", arg.getString("orderId", ""));
        //delivery time
        content.put("deliveryTime", arg.getString("deliveryTime", ""));
        forceLoad();
    }
}
