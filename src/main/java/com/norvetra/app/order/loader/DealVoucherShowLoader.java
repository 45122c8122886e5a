/*
 * Fetches an order's evidence using the user and order ids taken from the Bundle, and starts the
 * load in the constructor.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class DealVoucherShowLoader extends BaseLoader {
    public DealVoucherShowLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETORDERSEVIDENCE;
        // Neither id has a default, so the caller must put both in the Bundle, otherwise getString
        // yields null.
        content.put("userId", b.getString("userId"));
        content.put("ordersId", b.getString("ordersId"));
        forceLoad();
    }
}
