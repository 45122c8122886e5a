/*
 * Requests goods for the buy and sell listing, using a fixed page size and filters copied from the
 * bundle, and starts the load from the constructor.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:买卖货源
 */
public class BuyAndSellLoader extends BaseLoader {
    public BuyAndSellLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GOODS_DETAIL_BUYANDSELL;
        //获取数据类型0：买家求购信息；1：卖家出售信息；10:人气推广；11;今日主推（人人皆知）

        content.put("pageSize", "5");
        // The page size is fixed at "5" on the line above and is never read from the bundle; only
        // the page index comes from the caller.
        content.put("pageIndex",  bundle.getString("pageIndex",""));
        content.put("cname", bundle.getString("cname",""));
        // type, goodsId, goodsType and status each become an empty string when the caller omits
        // them, so every key is still sent.
        content.put("type",  bundle.getString("type",""));
        content.put("goodsId",  bundle.getString("goodsId",""));
        content.put("goodsType", bundle.getString("goodsType",""));
        content.put("status",  bundle.getString("status",""));
        // Triggers the load after the last parameter is added.
        forceLoad();
    }
}
