/*
 * Removes a goods item from the current user's favourites. It sends the stored user id and the
 * bundle's goodsId, and starts the load at construction.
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
public class CancelFavLoader extends BaseLoader {
    public CancelFavLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.CANCELFAVGOODS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // A missing goodsId is sent as an empty string.
        content.put("goodsId", bundle.getString("goodsId","") );
        // Starts the load after both parameters are set.
        forceLoad();
    }
}
