/*
 * Uses the NEW_PHONE_NUMBER endpoint like NewPhoneNumber, but sends no phoneNum, only ptype,
 * userId, lsToken and captcha from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class OldPhoneLoader extends BaseLoader {

    public OldPhoneLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.NEW_PHONE_NUMBER;
        // None of these reads has a default, so absent keys are sent as null.
        content.put("ptype", params.getString("ptype"));
        content.put("userId", params.getString("userId"));
        content.put("lsToken",params.getString("lsToken"));
        content.put("captcha", params.getString("captcha"));
        forceLoad();
    }
}
