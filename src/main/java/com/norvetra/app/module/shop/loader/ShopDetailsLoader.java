/*
 * Requests a shop's details from the personal shop details path, copying userId and shopUserId
 * from the Bundle into the request content, with an empty string when a key is absent, and starts
 * loading from the constructor.
 */
package com.norvetra.app.module.shop.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

public class ShopDetailsLoader extends BaseLoader {
    public ShopDetailsLoader(Context context, Bundle params) {
        super(context,"/data/json/personalShopDetails");
        content.put("userId",params.getString("userId",""));
        content.put("shopUserId",params.getString("shopUserId",""));
        forceLoad();
    }
}
