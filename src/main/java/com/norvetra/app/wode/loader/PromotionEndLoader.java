/*
 * Sends the endAdvert request for the advert named by the bundle's advertId, along with the
 * current user's id; construction starts the load.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class PromotionEndLoader extends BaseLoader{

    public PromotionEndLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/endAdvert";
        // advertId defaults to an empty string when absent.
        content.put("advertId", params.getString("advertId", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
