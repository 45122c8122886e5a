/*
 * Submits credit-authentication details (person name, id card number and user id), all read from
 * the bundle without defaults, so any absent key is passed as null.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 芝麻信用认证
 */
public class ZhiMaCreditAuthResultLoader extends BaseLoader {
    public ZhiMaCreditAuthResultLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ZHIMAXINYONG;
        content.put("personName", args.getString("personName"));
        content.put("idCard", args.getString("idCard"));
        content.put("userId",args.getString("userId"));
        // The load starts right after the three parameters are set.
        forceLoad();
    }
}
