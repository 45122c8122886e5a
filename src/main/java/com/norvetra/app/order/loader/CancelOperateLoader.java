/*
 * Sends a cancel request for one order, built from the stored user id and the Bundle's ordersId,
 * and starts loading from the constructor.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CancelOperateLoader extends BaseLoader {
    public CancelOperateLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.CANCELOPERATE;
        // The user id comes from the shared manager, so the caller supplies only ordersId, which
        // defaults to empty.
        content.put("userId",  SharePreManager.getInstance().getUserId());
        content.put("ordersId",b.getString("ordersId", ""));
        forceLoad();
    }
}
