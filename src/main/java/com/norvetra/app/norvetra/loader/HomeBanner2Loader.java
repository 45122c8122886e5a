/*
 * Requests the second set of home rolling pictures, filtered by rpType and msgType, using a
 * literal path appended to Constants.BaseUrl rather than a named constant.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class HomeBanner2Loader extends BaseLoader {
    public HomeBanner2Loader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+"/data/json/getRollPicListTwo";
        content.put("rpType",bundle.getString("rpType",""));
        content.put("msgType",bundle.getString("msgType",""));
        forceLoad();
    }
}
