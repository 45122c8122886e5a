/*
 * Loader that fetches an unpaid cart batch for the current user. The endpoint path comes from the
 * bundle's "url" key, which has no default and must be set; batchId falls back to "".
 */
package com.norvetra.app.module.cart.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CartUnpaidOrderLoader extends BaseLoader {
    public CartUnpaidOrderLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + bundle.getString("url");
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("batchId", bundle.getString("batchId", ""));
        forceLoad();
    }
}
