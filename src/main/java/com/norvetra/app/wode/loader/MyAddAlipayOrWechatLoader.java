/*
 * Saves a payment account for the current user, either adding it or updating it. accountId,
 * accountName, account and accountType come from the bundle with empty-string defaults, and
 * forceLoad runs after all five parameters are set.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 添加修改支付宝
 */
public class MyAddAlipayOrWechatLoader extends BaseLoader {
    public MyAddAlipayOrWechatLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEORUPDATEPAYACCOUNT;
        // An absent accountId is sent as an empty string instead of being left out of content.
        content.put("accountId", bundle.getString("accountId", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("accountName", bundle.getString("accountName", ""));
        content.put("account", bundle.getString("account", ""));
        content.put("accountType", bundle.getString("accountType", ""));
        forceLoad();
    }
}
