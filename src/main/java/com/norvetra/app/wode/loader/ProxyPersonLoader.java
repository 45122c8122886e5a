/*
 * Fetches proxy-person data for the current user; the user id from SharePreManager is the only
 * parameter, and the load begins in the constructor.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class ProxyPersonLoader extends BaseLoader {

    public ProxyPersonLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETPROXYPERSON;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
