/*
 * Requests the order message for one order and goods item from GETDEALMSGORDER, sending the stored
 * user id with orderId and goodsId, each empty when missing.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class OrderDetailLoader extends BaseLoader {
    public OrderDetailLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETDEALMSGORDER;
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("orderId",bundle.getString("orderId",""));
        content.put("goodsId",bundle.getString("goodsId",""));
        forceLoad();
    }
}
