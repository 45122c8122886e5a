/*
 * Fetches payment-settlement details with the same parameters as the pending-settlement request:
 * the stored user id plus the bundle's tag and oid. Only the endpoint differs.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 调用付款结算详情接口
 */
public class SettlePaymentDetailLoader extends BaseLoader {
    public SettlePaymentDetailLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETPAYSETTLEMENTDETAIL;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("tag", bundle.getString("tag", ""));
        content.put("oid", bundle.getString("oid", ""));

        // Called last so that the URL and all three parameters are set before loading begins.
        forceLoad();
    }
}
