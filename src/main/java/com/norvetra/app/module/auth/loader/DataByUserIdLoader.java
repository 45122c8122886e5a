/*
 * Sends a single userId to whatever url the caller passes, starting the load immediately.
 */
package com.norvetra.app.module.auth.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * 按用户id请求数据，无参数时使用当前登录用户
 */
public class DataByUserIdLoader extends BaseLoader {

    public DataByUserIdLoader(Context context, Bundle args, String url) {
        super(context, url);
        // A non-null Bundle without userId yields an empty id, not the logged-in user; only a null
        // Bundle falls back to the stored id.
        String userId = args != null ? args.getString("userId", "")
                : SharePreManager.getInstance().getUserId();
        content.put("userId", userId);
        forceLoad();
    }


}
