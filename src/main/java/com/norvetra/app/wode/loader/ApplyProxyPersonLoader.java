package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Needs no bundle: it sends only the stored user id to the proxy-person application endpoint and
 * starts loading immediately.
 */
public class ApplyProxyPersonLoader extends BaseLoader {

    public ApplyProxyPersonLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.APPLYPROXYPERSON;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();

    }

}
