/*
 * Requests the function details of one goods item for the current user and starts loading as soon
 * as it is built.
 */
package com.norvetra.app.module.coupon.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class GoodsCouponDetailsLoader extends BaseLoader {
    public GoodsCouponDetailsLoader(Context context, Bundle args) {
        super(context, "/data/json/getGoodsCouponDetails");

        content.put ("userId", SharePreManager.getInstance ().getUserId ());
        // A missing goodsId is sent as an empty string.
        content.put ("goodsId", args.getString ("goodsId", ""));

        forceLoad ();
    }
}
