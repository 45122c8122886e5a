/*
 * Saves a shop coupon for the stored user, pairing userId with shopId, couponId and shopName from
 * the bundle, then loads straight away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SaveDiscountCouponLoader extends BaseLoader {

    public SaveDiscountCouponLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVESHOPCOUPON;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // These three keys have no default, so any missing one puts null into content.
        content.put("shopId", bundle.getString("shopId"));
        content.put("couponId", bundle.getString("couponId"));
        content.put("shopName", bundle.getString("shopName"));
        forceLoad();
    }
}
