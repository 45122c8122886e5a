/*
 * Requests the type price list for the current user, taking cateTag, cateFrom and oid from the
 * bundle. Absent keys become empty strings, and forceLoad starts the request during construction.
 */
package com.norvetra.app.module.market.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * @describe 获取市场对应多个品种的价格列表
 */
public class MarketSpecTypeLoader extends BaseLoader {

    public MarketSpecTypeLoader(final Context context, Bundle bundle) {
        super(context, "/trade/json/obtainMarketSpecTypeList");
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("cateTag", bundle.getString("cateTag", ""));
        content.put("cateFrom", bundle.getString("cateFrom", ""));
        // The market is identified by oid here, while the details and trend requests use marketId.
        content.put("oid", bundle.getString("oid", ""));
        forceLoad();
    }
}
