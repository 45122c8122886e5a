/*
 * Takes no bundle and sends the constant pair Constants.RPTYPE to Constants.SBUY together with the
 * stored user id, then starts loading immediately.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:买卖批次详情
 */
public class BuyAndSellHomeBannerLoader extends BaseLoader {
    public BuyAndSellHomeBannerLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.BUYANDSELLHOMEBANNER;
        // Both the key and the value come from Constants, so this parameter cannot be changed by
        // the caller.
        content.put(Constants.RPTYPE, Constants.SBUY);
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Starts the load once the two parameters are set.
        forceLoad();
    }
}
