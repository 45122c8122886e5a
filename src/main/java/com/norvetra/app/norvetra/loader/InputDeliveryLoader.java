/*
 * Requests delivery input data for one order, sending orderId from the bundle, or an empty string
 * when the key is missing.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class InputDeliveryLoader extends BaseLoader {
    public InputDeliveryLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETINPUTDELIVERY;
        content.put("orderId",bundle.getString("orderId",""));
        forceLoad();
    }
}
