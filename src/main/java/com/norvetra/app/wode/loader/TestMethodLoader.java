/*
 * Calls the test endpoint with a single code value from the bundle, empty if absent, and starts
 * the request from the constructor.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 测试接口连接
 */
public class TestMethodLoader extends BaseLoader {
    public TestMethodLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.TESTMETHOD;
        content.put("code", bundle.getString("code", ""));

        forceLoad();
    }
}
