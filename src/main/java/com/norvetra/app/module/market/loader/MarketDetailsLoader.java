/*
 * Requests market details for the current user, copying cateTag, marketId, entryType and cateFrom
 * from the bundle. Any key missing from the bundle is sent as an empty string. Loading starts as
 * soon as the loader is constructed.
 */
package com.norvetra.app.module.market.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * @file describe：获取市场详情
 */

public class MarketDetailsLoader extends BaseLoader {

    public MarketDetailsLoader(final Context context, Bundle bundle) {
        super(context, "/trade/json/obtainMarketDetailsV2");
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("cateTag", bundle.getString("cateTag", ""));
        content.put("marketId", bundle.getString("marketId", ""));
        content.put("entryType", bundle.getString("entryType", ""));
        content.put("cateFrom", bundle.getString("cateFrom", ""));

        forceLoad();
    }
}
