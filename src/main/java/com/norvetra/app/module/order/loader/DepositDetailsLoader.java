/*
 * Requests the details of one deposit for the current user, keyed by the Bundle's "orderId" entry,
 * and starts loading as soon as it is constructed; a missing id is sent as an empty string.
 */
package com.norvetra.app.module.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class DepositDetailsLoader extends BaseLoader {

    public DepositDetailsLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl+"/subject/json/getAdvanceOrdersDetail";
        //user id
        content.put("userId", SharePreManager.getInstance().getUserId());
        //deposit id
        content.put("orderId",args.getString("orderId",""));
        forceLoad();
    }
}
