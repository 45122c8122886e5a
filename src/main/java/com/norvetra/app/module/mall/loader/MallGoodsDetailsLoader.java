/*
 * Loader for one goods item's details. It fills the inherited content map with the stored user id
 * and the mallGoodsId from args, which defaults to an empty string, and starts loading at once.
 */
package com.norvetra.app.module.mall.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class MallGoodsDetailsLoader extends BaseLoader {

    public MallGoodsDetailsLoader(Context context, Bundle args) {
        super(context, "/mall/json/toShowMallGoodsDetails");

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("mallGoodsId", args.getString("mallGoodsId",""));
        forceLoad();
    }
}
