package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Pays for a membership with beans, sending the stored user id plus bean count, amount, payValid
 * and payType, and starts the request on construction.
 */
public class BuyMemberByBeanLoader extends BaseLoader {

    public BuyMemberByBeanLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.PURMEMBERBYBEAN;
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("totalBeanCount",bundle.getString("totalBeanCount",""));
        content.put("amount",bundle.getString("amount",""));
        content.put("payValid",bundle.getString("payValid",""));
        // Every bundle value defaults to an empty string if absent.
        content.put("payType",bundle.getString("payType",""));

        forceLoad();
    }

}
