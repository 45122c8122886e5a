/*
 * Copies shop content list parameters from a Bundle into the request content for the personal shop
 * content list path, and starts loading from the constructor.
 */
package com.norvetra.app.module.shop.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

public class ShopContentListLoader extends BaseLoader {
    public ShopContentListLoader(Context context, Bundle params) {
        super(context,"/data/json/personalShopContentList");
        content.put("userId",params.getString("userId",""));
        content.put("shopUserId",params.getString("shopUserId",""));
        content.put("type",params.getString("type",""));

        content.put("isAnon",params.getString("isAnon",""));

        // Unlike the other keys, isRecommend has no default, so an absent key puts null, which
        // Bundle.getString returns for a missing key, into content.
        content.put("isRecommend",params.getString("isRecommend"));
        content.put("pageIndex",params.getString("pageIndex",""));
        // pageSize falls back to "20" when absent; every other key except isRecommend falls back
        // to an empty string.
        content.put("pageSize",params.getString("pageSize","20"));
        // Starting the load here means creating the loader is enough to send the request.
        forceLoad();
    }
}
