/*
 * Loader that queries checkBatchOrdersStatus for one batch of the current user. It sends batchId
 * from the bundle, or "" when absent, and starts loading from the constructor through forceLoad.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CheckBatchOrderStatusLoader extends BaseLoader {
    public CheckBatchOrderStatusLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/checkBatchOrdersStatus";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("batchId", bundle.getString("batchId", ""));
        forceLoad();
    }
}
