/*
 * Loads the details of one advert for the current user, identified by the advertId in the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class PromotionDetailsLoader extends BaseLoader{

    public PromotionDetailsLoader(Context context, Bundle params) {
        super(context);
        requestUrl =  Constants.BaseUrl + "/fbusiness/json/advertDetail";
        content.put("userId", SharePreManager.getInstance().getUserId());
        // A missing advertId is still sent, as an empty string.
        content.put("advertId", params.getString("advertId", ""));
        forceLoad();
    }
}
