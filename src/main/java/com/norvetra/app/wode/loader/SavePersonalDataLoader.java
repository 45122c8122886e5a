/*
 * Saves the current user's profile data: nickname, headImg and coverImg values, and shop postage
 * settings taken from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SavePersonalDataLoader extends BaseLoader {

    public SavePersonalDataLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEPERSONALINFORMATION;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("nickName", params.getString("nickName", ""));
        content.put("headImg", params.getString("headImg", ""));
        content.put("coverImg",params.getString("coverImg", ""));
        // Both postage values are sent as strings, and an absent one becomes an empty string
        // rather than a number or flag.
        content.put("isShopPostage",params.getString("isShopPostage", ""));
        content.put("shopPostage",params.getString("shopPostage", ""));
        forceLoad();
    }
}
