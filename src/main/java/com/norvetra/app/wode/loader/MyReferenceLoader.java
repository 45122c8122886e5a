/*
 * Fetches the current user's referee information, with the user id as the sole parameter;
 * constructing the loader starts the request.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyReferenceLoader extends BaseLoader {

    public MyReferenceLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.TOMYREFEREE;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
