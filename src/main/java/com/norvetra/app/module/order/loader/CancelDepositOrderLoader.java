/*
 * Sends the cancel request for a deposit order. The constructor sets the endpoint, fills the
 * parameter map from the stored user id and the caller's Bundle, then starts loading at once.
 */
package com.norvetra.app.module.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * cancel deposit order
 */

public class CancelDepositOrderLoader extends BaseLoader {


    public CancelDepositOrderLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl+"/subject/json/toCancelOrder";
        //user id
        content.put("userId", SharePreManager.getInstance().getUserId());
        //order id
        content.put("ordersId", args.getString("ordersId",""));
        //cancel reason
        content.put("dealExplain", args.getString("dealExplain",""));
        // Called last so that every parameter is already in the map when loading starts.
        forceLoad();
    }
}
