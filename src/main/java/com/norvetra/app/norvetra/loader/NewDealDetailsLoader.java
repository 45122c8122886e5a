/*
 * Requests deal details for one order and goods item from GETDEALDETAILS, sending the stored user
 * id with ordersId and goodsId, each empty when the bundle lacks it.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class NewDealDetailsLoader extends BaseLoader{
    public NewDealDetailsLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETDEALDETAILS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("ordersId",bundle.getString("ordersId",""));
        content.put("goodsId",bundle.getString("goodsId",""));
        forceLoad();
    }
}
