/*
 * Logs in by uid and loginType from the Bundle, starting the request in the constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class ThirdLogin extends BaseLoader {

    public ThirdLogin(Context context, Bundle bundle) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.THIRDLOGIN;
        // Missing uid or loginType becomes an empty string rather than null.
        content.put("uid", bundle.getString("uid",""));
        content.put("loginType", bundle.getString("loginType",""));
        this.forceLoad();
    }
}
