/*
 * Loader that posts ids and ctype to updateShopCar for the current user. Both values come from the
 * bundle and default to "", and the request begins inside the constructor.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class DeleteShoppingCartItemLoader extends BaseLoader {
    public DeleteShoppingCartItemLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/updateShopCar";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("ids", bundle.getString("ids", ""));
        content.put("ctype", bundle.getString("ctype", ""));
        forceLoad();
    }
}
