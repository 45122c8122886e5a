/*
 * Requests the index category list with no parameters and starts loading right away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:买卖顶部类别
 */
public class BuyAndSellTitleLoader extends BaseLoader {
    /**
     * No bundle is taken, so nothing about this request can vary between callers.
     */
    public BuyAndSellTitleLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.GETINDEXCATEGORY;
        forceLoad();
    }
}
