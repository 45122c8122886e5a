package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * Builds the request for the market history price list and starts loading as soon as it is
 * constructed.
 */
public class HistoryPriceLoader extends BaseLoader {

    public HistoryPriceLoader(Context context, Bundle params) {
        super(context, "/trade/json/obtainMarketHistoryPriceListV2");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Any key missing from params is sent as an empty string rather than left out, so the
        // request always carries all seven fields.
        content.put("cateTag", params.getString("cateTag", ""));
        content.put("marketId", params.getString("marketId", ""));
        content.put("typeId", params.getString("typeId", ""));
        content.put("pageIndex", params.getString("pageIndex", ""));
        content.put("pageSize", params.getString("pageSize", ""));
        content.put("title", params.getString("title", ""));
        // Loading starts here, so callers need no separate start call.
        forceLoad();
    }
}
