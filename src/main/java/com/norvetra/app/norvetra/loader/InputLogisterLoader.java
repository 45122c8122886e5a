/*
 * Submits shipping details for an order: the courier company's code and name, the delivery number,
 * the order number and related ids, together with the stored user id.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class InputLogisterLoader extends BaseLoader {
    public InputLogisterLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.INPUTDELIVERYCOMPANY;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Each of the eight bundle keys falls back to an empty string, so all nine parameters are
        // sent even when the caller supplies only some of them.
        content.put("companyCode",bundle.getString("companyCode",""));
        content.put("delivelyNum",bundle.getString("delivelyNum",""));
        content.put("companyName",bundle.getString("companyName",""));
        content.put("orderNum",bundle.getString("orderNum",""));
        content.put("type",bundle.getString("type",""));
        content.put("ids",bundle.getString("ids",""));
        content.put("ctype",bundle.getString("ctype",""));
        content.put("ordersCarId",bundle.getString("ordersCarId",""));
        forceLoad();
    }
}
