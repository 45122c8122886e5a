/*
 * Requests a login SMS code for one phone number, sent as phoneNum and loaded at once.
 */
package com.norvetra.app.login.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class GetLoginSmsCodeLoader extends BaseLoader {

    public GetLoginSmsCodeLoader(Context context, String phoneNum) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETLOGINVERIFICATIONCODE;
        // The number goes in as passed; null or empty is not checked here.
        content.put("phoneNum", phoneNum);
        this.forceLoad();
    }
}
