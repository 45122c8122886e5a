/*
 * Sends a request that favourites one goods item for the user id held in SharePreManager and
 * starts the load from the constructor. Callers must supply a non-null bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:收藏商品
 */
public class AddFavLoader extends BaseLoader {
    public AddFavLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.ADDFAVRIOUTGOODS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // An absent goodsId is sent as an empty string, so the key is present in every request.
        content.put("goodsId", bundle.getString("goodsId","") );
        // Called last so that the URL and both parameters are set before the load begins.
        forceLoad();
    }
}
