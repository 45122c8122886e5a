/*
 * Posts user id, order id, type, upwd and token, each defaulting to an empty string, to the order
 * end-status endpoint, then starts the load with forceLoad.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 同意退款
 */
public class AgreenRefundLoader extends BaseLoader {

    public AgreenRefundLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.UPDATEENDSTATUS;
        content.put("userId", bundle.getString("userId", ""));
        content.put("ordersId", bundle.getString("ordersId", ""));
        content.put("type", bundle.getString("type", ""));
        content.put("upwd", bundle.getString("upwd", ""));
        content.put("lsToken", bundle.getString("lsToken", ""));
        forceLoad();
    }

    }
