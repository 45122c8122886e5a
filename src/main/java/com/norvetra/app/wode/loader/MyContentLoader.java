/*
 * Loads the personal-center data for the current user, sending only the user id.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyContentLoader extends BaseLoader {

    public MyContentLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.PERSON_CENTER;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // forceLoad runs last so the request starts with requestUrl and content already set.
        forceLoad();
    }
}
