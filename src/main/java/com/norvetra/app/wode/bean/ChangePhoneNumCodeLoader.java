/*
 * Builds a change-phone-number request from the Bundle's ptype and userId, and starts loading as
 * soon as it is constructed.
 */
package com.norvetra.app.wode.bean;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 更改手机号发送验证码
 */
public class ChangePhoneNumCodeLoader extends BaseLoader {

    public ChangePhoneNumCodeLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.CHANGE_PHONE_NUMBER;
        // Neither key has a default, so a missing key sends null.
        content.put("ptype", args.getString("ptype"));
        content.put("userId", args.getString("userId"));
        forceLoad();
    }
}
