/*
 * Sends a phone number, captcha and ctype to the captcha-check URL and starts the load from the
 * constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class CheckCaptchMsgLoader extends BaseLoader {

    public CheckCaptchMsgLoader(Context context, Bundle bundle) {
        super(context);
         requestUrl = Constants.BaseUrl + Constants.CHECKCAPTCHMSG;

        // No default is given here, so a missing key puts null into content, unlike the loaders
        // that default to empty strings.
        content.put("phoneNum", bundle.getString("phoneNum"));
        content.put("captcha", bundle.getString("captcha"));
        content.put("ctype", bundle.getString("ctype"));
        this.forceLoad();
    }
}
