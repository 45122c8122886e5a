/*
 * Fetches another user's bank cards from the same endpoint used for one's own, putting the
 * bundle's publishUserId under the userId key, or an empty string if it is absent.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
* 获取别人银行卡接口
*/
public class getHisBankCardsLoader extends BaseLoader {
    public getHisBankCardsLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.MY_BANKCARDS;
        content.put("userId", args.getString("publishUserId", ""));
        forceLoad();

    }
}
