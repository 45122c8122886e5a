/*
 * Requests order details through the same GETDEALMSGORDER endpoint and parameters as
 * OrderDetailLoader: the stored user id plus goodsId and orderId, each empty when missing.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class ProxyOrderDetailLoader extends BaseLoader {
    public ProxyOrderDetailLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETDEALMSGORDER;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId",bundle.getString("goodsId",""));
        content.put("orderId",bundle.getString("orderId",""));
        forceLoad();
    }
}
