/*
 * Updates the deal status of an order, sending the stored userId with orderId, dealStatus and
 * dealExplain from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class UpdateDealStateLoader extends BaseLoader {

    public UpdateDealStateLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.UPDATEDEALSTATUS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("orderId", bundle.getString("orderId",""));
        // dealStatus is passed on as an opaque string, and an empty value is put when the key is
        // missing.
        content.put("dealStatus", bundle.getString("dealStatus",""));
        content.put("dealExplain", bundle.getString("dealExplain",""));
        forceLoad();
    }
}
