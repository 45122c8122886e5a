/*
 * Requests the current user's account list; it needs no bundle, since the user id from
 * SharePreManager is the only parameter, and starts on construction.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyGetAccountListLoader extends BaseLoader {

    public MyGetAccountListLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETACCOUNTLIST;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
