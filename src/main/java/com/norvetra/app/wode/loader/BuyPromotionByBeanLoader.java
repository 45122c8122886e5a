package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Pays for an advert with beans, sending the stored user id, advert oid, bean count, ctype and
 * payValid.
 */
public class BuyPromotionByBeanLoader extends BaseLoader {

    public BuyPromotionByBeanLoader(Context context, Bundle bundle) {
        super(context);
        // The endpoint path is a literal here rather than a Constants entry, appended to the same
        // base URL.
        requestUrl = Constants.BaseUrl + "/market/json/payAdvertByBean";
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("oid",bundle.getString("oid",""));
        content.put("totalBeanCount",bundle.getString("totalBeanCount",""));
        content.put("ctype",bundle.getString("ctype",""));
        content.put("payValid",bundle.getString("payValid",""));

        forceLoad();
    }

}
