/*
 * Loader that adds goods to the current user's cart through addShopCar. The constructor fills
 * content with userId from SharePreManager and with goodsId, carPrice, carCnt and ctype from the
 * bundle, using "" for missing keys. forceLoad then starts the request at once.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class AddGoodsToShoppingCartLoader extends BaseLoader {
    public AddGoodsToShoppingCartLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/addShopCar";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", bundle.getString("goodsId", ""));
        content.put("carPrice", bundle.getString("carPrice", ""));
        content.put("carCnt", bundle.getString("carCnt", ""));
        content.put("ctype", bundle.getString("ctype", ""));
        forceLoad();
    }
}
