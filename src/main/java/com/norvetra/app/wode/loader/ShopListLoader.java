/*
 * Searches shops by name and type with paging; all four parameters come from the bundle as
 * strings.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 搜索店铺列表
 */
public class ShopListLoader extends BaseLoader {
    public  ShopListLoader(Context context, Bundle bundle){
        super(context);
        // The path is written inline rather than taken from Constants, so only the base URL
        // follows configuration.
        requestUrl = Constants.BaseUrl+"/fbusiness/json/searchShop";
        // Paging values pass through as text; a missing key becomes an empty string, not a number.
        content.put("pageSize",bundle.getString("pageSize",""));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("shopType",bundle.getString("shopType",""));
        content.put("cname",bundle.getString("cname",""));

        forceLoad();
    }
}
