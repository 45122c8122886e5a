/*
 * Requests one page of discount coupons for the stored user, a shop and a deal price, with the
 * page size fixed at 10 and the page index from the caller.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class GetDiscountCouponLoader extends BaseLoader {
    public GetDiscountCouponLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETDISCOUNTCOUPON;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // These four values have no default, so any key absent from the bundle is put into content
        // as null.
        content.put("shopId",bundle.getString("shopId"));
        content.put("dealPrice", bundle.getString("dealPrice"));
        content.put("ctype",bundle.getString("ctype"));
        content.put("pageIndex",bundle.getString("pageIndex"));
        content.put("pageSize","10");
        forceLoad();
    }
}
