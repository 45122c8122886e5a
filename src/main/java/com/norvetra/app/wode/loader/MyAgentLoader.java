/*
 * Loads the current user's agent list, sending just the stored user id. The request starts from
 * the constructor, since the loader takes no bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 我的代理
 * Loader
 */
public class MyAgentLoader extends BaseLoader {
    public MyAgentLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MYAGENT;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
