/*
 * Pays with beans for the chosen functions of a goods item and starts the request as soon as it is
 * built. Every parameter is copied from the Bundle as a string into the request body. Callers must
 * store each value as a String. getString returns the empty default for a missing key, and also
 * for a key stored with another type such as int.
 */
package com.norvetra.app.module.coupon.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class PayGoodsFuncByBeanLoader extends BaseLoader {
    public PayGoodsFuncByBeanLoader(Context context, Bundle args) {
        super(context, "/market/json/toPayGoodsFuncByBean");

        content.put ("userId", SharePreManager.getInstance().getUserId());
        content.put ("goodsId", args.getString ("goodsId", ""));
        // beanAmount is the total; each function's bean count below is paired with its own on/off
        // flag.
        content.put ("beanAmount", args.getString ("beanAmount", ""));
        content.put ("isAnon", args.getString ("isAnon", ""));
        content.put ("anonBeanCount", args.getString ("anonBeanCount", ""));
        content.put ("isColor", args.getString ("isColor", ""));
        content.put ("colorBeanCount", args.getString ("colorBeanCount", ""));
        content.put ("colorType", args.getString ("colorType", ""));
        content.put ("isTop", args.getString ("isTop", ""));
        content.put ("topBeanCount", args.getString ("topBeanCount", ""));
        content.put ("topDuration", args.getString ("topDuration", ""));

        forceLoad ();
    }
}
