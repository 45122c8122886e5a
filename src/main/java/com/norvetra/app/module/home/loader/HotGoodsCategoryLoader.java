/*
 * Builds a loader for the hot goods endpoint, passing its path to the base constructor and copying
 * id, market, category, level, pattern and paging values from the Bundle.
 */
package com.norvetra.app.module.home.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

public class HotGoodsCategoryLoader extends BaseLoader {
    public HotGoodsCategoryLoader(Context context, Bundle args) {
        super(context, "/trade/json/getIndexHotGoods");
        content.put("id", args.getString("id", ""));
        content.put("marketId", args.getString("marketId", ""));
        content.put("cateTag", args.getString("cateTag", ""));
        content.put("cateCode", args.getString("cateCode", ""));
        content.put("level", args.getString("level", ""));
        content.put("pattern", args.getString("pattern", ""));
        content.put("pageSize", args.getString("pageSize", "10"));
        content.put("pageIndex", args.getString("pageIndex", "1"));
        // Loading starts from the constructor, so the loader runs as soon as it is created.
        forceLoad();
    }
}
