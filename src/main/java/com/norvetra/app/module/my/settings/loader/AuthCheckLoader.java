/*
 * Sends userId, realName and identityNum from the Bundle to the phone-change auth check endpoint;
 * a missing key is sent as an empty string.
 */
package com.norvetra.app.module.my.settings.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class AuthCheckLoader extends BaseLoader {

    public AuthCheckLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/user/json/toCheckAuthForModifyPhone";
        content.put("userId", bundle.getString("userId", ""));
        content.put("realName", bundle.getString("realName", ""));
        content.put("identityNum", bundle.getString("identityNum", ""));
        // Loading starts only here, after the URL and all three parameters are in place.
        forceLoad();
    }
}
