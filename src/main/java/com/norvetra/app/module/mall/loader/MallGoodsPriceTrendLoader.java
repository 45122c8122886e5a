/*
 * Loader for one goods item's price trend, keyed by the stored user id and by mallGoodsId and
 * selectedTime from args.
 */
package com.norvetra.app.module.mall.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class MallGoodsPriceTrendLoader extends BaseLoader {

    public MallGoodsPriceTrendLoader(Context context, Bundle args) {
        super(context, "/mall/json/toShowMallGoodsPriceTrend");

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("mallGoodsId", args.getString("mallGoodsId", ""));
        content.put("selectedTime", args.getString("selectedTime", ""));

        // Because forceLoad runs here, the load begins as soon as the loader is built, with no
        // separate start call.
        forceLoad();
    }
}
