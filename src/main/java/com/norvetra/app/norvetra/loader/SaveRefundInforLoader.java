/*
 * Submits a refund request for an order, putting ids, a picture URL, type, reason, description,
 * status, refund type and amount from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SaveRefundInforLoader extends BaseLoader {

    public SaveRefundInforLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEREFUNDINFOR;
        // Every key falls back to an empty string when the bundle lacks it.
        content.put("userId",bundle.getString("userId",""));
        content.put("ordersId",bundle.getString("ordersId",""));
        content.put("picUrl",bundle.getString("picUrl",""));
        content.put("ctype",bundle.getString("ctype",""));
        content.put("creason",bundle.getString("creason",""));
        content.put("cdesc",bundle.getString("cdesc",""));
        content.put("cstatus",bundle.getString("cstatus",""));
        content.put("refundType",bundle.getString("refundType",""));
        // refundMoney stays a string, and no numeric check or formatting happens before it is put
        // into content.
        content.put("refundMoney",bundle.getString("refundMoney",""));
        forceLoad();
    }
}
