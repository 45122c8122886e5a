/*
 * Builds the shop goods list request from the stored user id and the goodsId in args, then starts
 * loading at once through forceLoad.
 */
package com.norvetra.app.module.goods.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

//商铺商品列表
public class GoodsInPublisherShopLoader extends BaseLoader {
    public GoodsInPublisherShopLoader(Context context, Bundle args) {
        super(context, "/trade/json/getGoodsInPublisherShop");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // args must not be null; a missing goodsId is sent as an empty string.
        content.put("goodsId", args.getString("goodsId", ""));
        forceLoad();
    }
}
