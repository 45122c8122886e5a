/*
 * Requests buy and sell top categories, filtered by distId, isLogin and screenType from the
 * bundle, and starts loading at construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:买卖顶部类别
 */
public class BuyAndSellTitleClassifyLoader extends BaseLoader {
    public BuyAndSellTitleClassifyLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.GETSELLBUYCATEGORY;
        // All three values default to empty strings, so every key is sent whether or not the
        // caller sets it.
        content.put("distId", bundle.getString("distId",""));
        content.put("isLogin", bundle.getString("isLogin",""));
        content.put("screenType", bundle.getString("screenType",""));
        // Starts the load once the parameters are in place.
        forceLoad();
    }
}
