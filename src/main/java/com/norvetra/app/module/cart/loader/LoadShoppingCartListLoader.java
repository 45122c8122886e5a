/*
 * Loader that fetches the current user's cart from getShopCarList, sending only the userId held by
 * SharePreManager. Loading starts as soon as the loader is constructed.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class LoadShoppingCartListLoader extends BaseLoader {
    public LoadShoppingCartListLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/getShopCarList";
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
