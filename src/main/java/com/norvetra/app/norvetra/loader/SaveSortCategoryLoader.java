/*
 * Saves a category order for either the market or the buy-sell screens: marketOrBuySell picks the
 * endpoint, then distId, isLogin and categorySort are put and loading starts.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * @备注  当购买出售时的 requestUrl 与其他不同,其他均是requestUrl = Constants.BaseUrl + Constants.SAVESORTCATEGORY;
 *                        这里的requestUrl = Constants.BaseUrl + Constants.SAVESELLBUYCATEGORY;
 */
public class SaveSortCategoryLoader extends BaseLoader {

    public SaveSortCategoryLoader(Context context, Bundle bundle) {
        super(context);
        String marketOrBuySell = bundle.getString("marketOrBuySell","");
        // When marketOrBuySell is missing or empty, neither URL is assigned here and requestUrl
        // keeps its prior value.
        if (!TextUtils.isEmpty(marketOrBuySell)) {
                // Only the exact string market chooses SAVESORTCATEGORY, and any other non-empty
                // value chooses SAVESELLBUYCATEGORY.
                if ("market".equals(marketOrBuySell)) {
                    requestUrl = Constants.BaseUrl + Constants.SAVESORTCATEGORY;
                } else {
                    requestUrl = Constants.BaseUrl + Constants.SAVESELLBUYCATEGORY;
                }
            }
        content.put("distId", bundle.getString("distId",""));
        content.put("isLogin", bundle.getString("isLogin",""));
        content.put("categorySort", bundle.getString("categorySort",""));
        forceLoad();
    }
}
