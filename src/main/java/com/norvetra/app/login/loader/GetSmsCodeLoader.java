/*
 * Requests an SMS code for the Bundle's phoneNum, logging the number before it starts the load
 * from the constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

public class GetSmsCodeLoader extends BaseLoader {



    public GetSmsCodeLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GET_SMS_CODE;
        content.put("phoneNum", bundle.getString("phoneNum", ""));
        // Reads the key a second time only for the log; slashes are appended, so an empty number
        // still produces a visible log line.
        LogUtil.e("qc phoneNumber",bundle.getString("phoneNum", "")+"///////////////");
        this.forceLoad();
    }
}
