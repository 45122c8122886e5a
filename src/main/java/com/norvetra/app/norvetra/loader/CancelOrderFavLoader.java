/*
 * Removes an order from the current user's favourites. It is built like CancelFavLoader but sends
 * ordersId instead of goodsId, and starts loading immediately.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:取消收藏
 */
public class CancelOrderFavLoader extends BaseLoader {
    public CancelOrderFavLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.CANCELCOLLECTIONORDERS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // ordersId falls back to an empty string, so the key is always present.
        content.put("ordersId", bundle.getString("ordersId","") );
        // Triggers the load once the URL and parameters are ready.
        forceLoad();
    }
}
