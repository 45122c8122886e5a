/*
 * Loader for a goods list query; it fills the inherited content map from args and starts the load
 * in its constructor.
 */
package com.norvetra.app.module.mall.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class MallGoodsListLoader extends BaseLoader {

    public MallGoodsListLoader(Context context, Bundle args) {
        super(context, "/mall/json/toShowMallGoodsList");

        content.put("userId", SharePreManager.getInstance().getUserId());
        // Each key falls back to an empty string when args lacks it, so search, filter, sort and
        // paging values all go as text. args itself must not be null.
        content.put("keyword", args.getString("keyword", ""));
        content.put("cateTag", args.getString("cateTag", ""));
        content.put("catalogId", args.getString("catalogId", ""));
        content.put("sortBySales", args.getString("sortBySales", ""));
        content.put("sortType", args.getString("sortType", ""));
        content.put("pageIndex", args.getString("pageIndex", ""));
        content.put("pageSize", args.getString("pageSize", ""));

        forceLoad();
    }
}
