/*
 * Favourites an order instead of a goods item: it sends the stored user id with an ordersId from
 * the bundle and starts loading right away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:收藏订单
 */
public class AddOrderFavLiader extends BaseLoader {
    public AddOrderFavLiader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.ADDCOLLECTIONORDERS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // A missing ordersId is sent as an empty string rather than being left out.
        content.put("ordersId", bundle.getString("ordersId","") );
        // Triggers the load once the parameters are in place.
        forceLoad();
    }
}
