/*
 * Sets the request URL and five parameters from args, then forces loading, all within the
 * constructor.
 */
package com.norvetra.app.wode.bean;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class NewPhoneNumber extends BaseLoader {

    public NewPhoneNumber(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.NEW_PHONE_NUMBER;
        content.put("ptype", args.getString("ptype", ""));
        content.put("phoneNum", args.getString("phoneNum", ""));
        content.put("userId", args.getString("userId", ""));
        // Unlike the three keys above, lsToken and captcha get no empty-string default, so absent
        // keys go in as null.
        content.put("lsToken", args.getString("lsToken"));
        content.put("captcha", args.getString("captcha"));

        forceLoad();
    }

}
