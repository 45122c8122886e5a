/*
 * Sends the logout request for the stored user. The id is read when the loader is constructed, so
 * the loader must be created before the stored login is cleared.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 登出
 * Loader
 */
public class LoginOutLoader extends BaseLoader {
    public LoginOutLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.EXITUSERACCOUNT;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
