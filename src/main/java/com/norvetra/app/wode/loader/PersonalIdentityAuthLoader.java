/*
 * Submits identity verification for the current user: real name, identity number and three image
 * URLs from the bundle, plus the user id from SharePreManager.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class PersonalIdentityAuthLoader extends BaseLoader {

    public PersonalIdentityAuthLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.IDENTITYAUTHENTICATION;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("realName", params.getString("realName", ""));
        content.put("identityNum", params.getString("identityNum", ""));
        // Only URL strings are sent, no image data; a missing URL goes out as an empty string.
        content.put("frontIdentityUrl",params.getString("frontIdentityUrl", ""));
        content.put("behindIdentityUrl",params.getString("behindIdentityUrl", ""));
        content.put("handIdentityUrl",params.getString("handIdentityUrl", ""));
        forceLoad();
    }
}
