/*
 * Sets up and starts a request to the Yizhifu pay endpoint whose content is the stored user id
 * plus every entry of the given bundle.
 */
package com.norvetra.app.yizhifu;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:翼支付下单 (amount, payType, ctype, oid, productDetails, jsonStr, paymentModeCode)
 */
public class YizhifuPayLoader extends BaseLoader {
    public YizhifuPayLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/payment/json/toYizhifuPay";
        content.put("userId", SharePreManager.getInstance().getUserId());
        for (String key : bundle.keySet()) {
            // A key holding no String, or a null one, is sent as "".
            String value = bundle.getString(key);
            content.put(key, value == null ? "" : value);
        }
        // The load starts in the constructor, so the bundle must be complete before the loader is
        // built.
        forceLoad();
    }
}
