/*
 * Requests the status of the user whose id is held in SharePreManager, and the constructor takes
 * no bundle and starts loading right away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class UserStatusLoader extends BaseLoader {

    public UserStatusLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETUSERSTATUS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
