/*
 * Requests an SMS code for the Bundle's phoneNum at its own URL and starts loading at once.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class ThirdSmsLoader extends BaseLoader{

    public ThirdSmsLoader(Context context, Bundle bundle) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.THIRDSMSCODE;
        // A missing phoneNum is sent as an empty string.
        content.put("phoneNum", bundle.getString("phoneNum", ""));
        this.forceLoad();
    }
}
