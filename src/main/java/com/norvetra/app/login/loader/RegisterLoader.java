/*
 * Registers a user from five Bundle values (username, phone number, captcha, password and invite
 * code) and starts the request in the constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class RegisterLoader extends BaseLoader {
    public RegisterLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.REGISTER;
        // Each read lacks a default, so any absent key, such as an optional inviteCode, is sent as
        // null.
        content.put("username",bundle.getString("username"));
        content.put("phoneno",bundle.getString("phoneno"));
        content.put("captcha",bundle.getString("captcha"));
        content.put("uspwd",bundle.getString("uspwd"));
        content.put("inviteCode",bundle.getString("inviteCode"));
        this.forceLoad();
    }
}
