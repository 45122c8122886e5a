/*
 * Logs in with a username and password taken from the Bundle, starting the request in the
 * constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class LoginLoader extends BaseLoader{

    public LoginLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.LOGIN;
        // No defaults, so an absent username or uspwd puts null into content.
        content.put("username",bundle.getString("username"));
        content.put("uspwd",bundle.getString("uspwd"));
        this.forceLoad();
    }
}
