/*
 * Requests user info from GETHXUSERINFOR for the stored user and adds paging only when a bundle is
 * given.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class getHxUserInfoLoader extends BaseLoader {
    public getHxUserInfoLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETHXUSERINFOR;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // A null bundle is allowed, in which case only userId is put and content has no pageSize
        // or pageIndex keys.
        if (bundle != null) {
            content.put("pageSize", bundle.getString("pageSize", ""));
            content.put("pageIndex", bundle.getString("pageIndex", ""));
        }
        forceLoad();
    }
}
