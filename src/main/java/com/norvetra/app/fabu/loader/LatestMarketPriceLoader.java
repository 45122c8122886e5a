/*
 * Posts the stored user id with an oid and tag from the bundle to the latest-market-price endpoint
 * and starts loading at once. A missing oid or tag goes as an empty string.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class LatestMarketPriceLoader extends BaseLoader {


    public LatestMarketPriceLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + "/market/json/getMarketLatestPrice";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("oid", args.getString("oid", ""));
        content.put("tag", args.getString("tag", ""));
        forceLoad();
    }

}
