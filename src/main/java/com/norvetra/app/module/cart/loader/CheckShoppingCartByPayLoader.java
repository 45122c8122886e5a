/*
 * Loader that posts jsonStr from the bundle to checkCarStatus together with the current userId. A
 * missing jsonStr is sent as "", and loading starts as soon as the loader is built.
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CheckShoppingCartByPayLoader extends BaseLoader {
    public CheckShoppingCartByPayLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/subject/json/checkCarStatus";
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("jsonStr", bundle.getString("jsonStr", ""));
        forceLoad();
    }
}
