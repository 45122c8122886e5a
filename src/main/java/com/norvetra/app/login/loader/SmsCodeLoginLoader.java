/*
 * Logs in with a phone number and SMS captcha from the Bundle and starts the load at once.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SmsCodeLoginLoader extends BaseLoader{
    public SmsCodeLoginLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.CAPTCHALOGIN;
        // Empty defaults mean missing keys are sent as empty strings, not null.
        content.put("phoneNum", bundle.getString("phoneNum", ""));
        content.put("captcha", bundle.getString("captcha", ""));
        this.forceLoad();
    }
}
