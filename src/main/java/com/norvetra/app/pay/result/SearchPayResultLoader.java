/*
 * Builds the payment-status request from the bundle's trade number and ctype plus the stored user
 * id, and starts loading as soon as it is constructed.
 */
package com.norvetra.app.pay.result;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SearchPayResultLoader extends BaseLoader {
    public SearchPayResultLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/payment/json/getPayStatus";
        // Absent keys are sent as empty strings; the bundle itself must be non-null.
        content.put("outTradeNo", bundle.getString("outTradeNo", ""));
        content.put("ctype", bundle.getString("ctype", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
