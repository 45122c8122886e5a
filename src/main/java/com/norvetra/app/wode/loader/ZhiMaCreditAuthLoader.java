/*
 * Requests a credit score for the userId passed in the bundle, not the stored one, and logs that
 * id at error level before loading.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

/**
* 芝麻信用认证
*/
public class ZhiMaCreditAuthLoader extends BaseLoader {
    public ZhiMaCreditAuthLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETUSERZHIMASCORE;
        // getString has no default here, so a missing userId is null both in the request and in
        // the log line.
        content.put("userId",args.getString("userId"));
        LogUtil.e("qc register",args.getString("userId"));
        forceLoad();
    }
}
