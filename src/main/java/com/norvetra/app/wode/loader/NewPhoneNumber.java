/*
 * Posts to the NEW_PHONE_NUMBER endpoint with ptype, phoneNum, userId, lsToken and captcha, all
 * read from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class NewPhoneNumber extends BaseLoader {

    public NewPhoneNumber(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.NEW_PHONE_NUMBER;
        content.put("ptype", params.getString("ptype",""));
        content.put("phoneNum", params.getString("phoneNum",""));
        content.put("userId", params.getString("userId",""));
        // Defaults are mixed: the first three keys fall back to empty strings, while lsToken and
        // captcha become null when absent.
        content.put("lsToken", params.getString("lsToken"));
        content.put("captcha", params.getString("captcha"));
        forceLoad();
    }
}
