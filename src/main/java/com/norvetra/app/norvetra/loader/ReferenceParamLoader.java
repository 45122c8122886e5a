/*
 * Sends only the bundle's userId to GETREFREENCEPARAM and starts the request from the constructor.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

//获取推广返回页面的参数
public class ReferenceParamLoader extends BaseLoader{

    public ReferenceParamLoader(Context context, Bundle bundle) {
            super(context);
        requestUrl = Constants.BaseUrl+Constants.GETREFREENCEPARAM;
        // The value is read without a default, so a missing userId puts null.
        content.put("userId",bundle.getString("userId"));
        forceLoad();

    }
}
