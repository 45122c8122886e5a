/*
 * Requests one page of the stored user's proxy orders from MYPROXYORDER, with the page size fixed
 * at 5 and the page index taken from the bundle, or left empty when it is missing.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyProxyOrderLoader extends BaseLoader {
    public MyProxyOrderLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.MYPROXYORDER;
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("pageSize","5");
        forceLoad();
    }
}
