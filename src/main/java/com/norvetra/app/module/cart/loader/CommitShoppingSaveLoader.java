/*
 * Loader that posts cart details to saveShopCarInfor with the same fields as
 * CommitShoppingBillLoader. It sends userId from SharePreManager plus jsonStr, addrId,
 * receiverName and receivePhone from the bundle, each defaulting to "", and forceLoad runs it
 * immediately.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CommitShoppingSaveLoader extends BaseLoader {
    public CommitShoppingSaveLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/saveShopCarInfor";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("jsonStr", bundle.getString("jsonStr", ""));
        content.put("addrId", bundle.getString("addrId", ""));
        content.put("receiverName", bundle.getString("receiverName", ""));
        content.put("receivePhone", bundle.getString("receivePhone", ""));
        forceLoad();
    }
}
