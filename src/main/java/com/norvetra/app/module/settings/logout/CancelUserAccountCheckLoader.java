/*
 * Loader that asks the account-cancel check endpoint about the current user. The constructor sets
 * requestUrl, adds the stored userId to the inherited content and calls forceLoad, so the request
 * starts on construction.
 */
package com.norvetra.app.module.settings.logout;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CancelUserAccountCheckLoader extends BaseLoader {

    public CancelUserAccountCheckLoader (Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + "/user/json/checkAccountForCancel";
       // userId is read from SharePreManager when the loader is built, so it reflects the session
       // at that moment.
       content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
