/*
 * Loader that confirms cart orders through confirmCarOrders. It sends the current userId with
 * jsonStr, addrId, receiverName and receivePhone from the bundle, each "" when absent. It sends
 * the same fields as CommitShoppingSaveLoader, and only the endpoint differs.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CommitShoppingBillLoader extends BaseLoader{
    public CommitShoppingBillLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/confirmCarOrders";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("jsonStr", bundle.getString("jsonStr", ""));
        content.put("addrId", bundle.getString("addrId", ""));
        content.put("receiverName", bundle.getString("receiverName", ""));
        content.put("receivePhone", bundle.getString("receivePhone", ""));
        forceLoad();
    }
}
