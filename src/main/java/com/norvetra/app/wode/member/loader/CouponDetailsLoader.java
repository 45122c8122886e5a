/*
 * Loader for the getFunctionCoupon endpoint under Constants.BaseUrl, sending the stored user id in
 * its request content.
 */
package com.norvetra.app.wode.member.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * description：获取优惠券详情
 */

public class CouponDetailsLoader extends BaseLoader {
    public CouponDetailsLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/market/json/getFunctionCoupon";
        content.put("userId", SharePreManager.getInstance().getUserId());
        // forceLoad starts loading at once, so building this loader is enough to send the request.
        forceLoad();
    }
}
