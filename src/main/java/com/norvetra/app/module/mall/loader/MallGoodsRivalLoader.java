/*
 * Loader for a paged listing tied to one mallGoodsId and filtered by rivalType and place. Each
 * value comes from args as a string that defaults to empty, beside the stored user id, and the
 * load starts in the constructor.
 */
package com.norvetra.app.module.mall.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class MallGoodsRivalLoader extends BaseLoader {

    public MallGoodsRivalLoader(Context context, Bundle args) {
        super(context, "/mall/json/toShowMallRivalGoodsList");

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("mallGoodsId", args.getString("mallGoodsId", ""));
        content.put("rivalType", args.getString("rivalType", ""));
        content.put("place", args.getString("place", ""));
        content.put("pageIndex", args.getString("pageIndex", ""));
        content.put("pageSize", args.getString("pageSize", ""));

        forceLoad();
    }
}
