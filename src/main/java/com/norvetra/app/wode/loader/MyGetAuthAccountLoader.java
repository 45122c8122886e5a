/*
 * Requests the auth-account data for the current user; the user id is the only parameter, and
 * loading starts within the constructor.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyGetAuthAccountLoader extends BaseLoader {

    public MyGetAuthAccountLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETAUTHACCOUNT;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
