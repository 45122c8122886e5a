/*
 * Requests the price trend of one type in one market for the current user. cateTag, marketId,
 * typeId, selectedTime and cateFrom come from the bundle, and loading starts in the constructor.
 */
package com.norvetra.app.module.market.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * @describe 获取品种价格趋势
 */
public class MarketPriceTrendLoader extends BaseLoader {

    public MarketPriceTrendLoader(final Context context, Bundle bundle) {
        super(context, "/trade/json/obtainMarketPriceTrend");
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("cateTag", bundle.getString("cateTag", ""));
        content.put("marketId", bundle.getString("marketId", ""));
        content.put("typeId", bundle.getString("typeId", ""));
        // Like every other key here, selectedTime is sent as an empty string when it is absent
        // from the bundle.
        content.put("selectedTime", bundle.getString("selectedTime", ""));
        content.put("cateFrom", bundle.getString("cateFrom", ""));
        forceLoad();
    }
}
