/*
 * Builds a bind-phone request from a Bundle: it sets the URL, copies eight keys into content, then
 * starts loading from the constructor. The Bundle must not be null, or the first getString throws.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class BindPhoneLoader extends BaseLoader {

    public BindPhoneLoader(Context context, Bundle bundle) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.BINGPHONE;
        // With an empty default, a key that is missing or maps to null becomes an empty string, so
        // none of these eight entries is null.
        content.put("headImg", bundle.getString("headImg", ""));

        content.put("loginType", bundle.getString("loginType", ""));//登录方式

        content.put("username", bundle.getString("username", ""));
        content.put("uspwd", bundle.getString("uspwd", ""));
        content.put("nickname", bundle.getString("nickname", ""));
        content.put("inviteCode", bundle.getString("inviteCode", ""));
        content.put("uid", bundle.getString("uid", ""));
        content.put("authCode", bundle.getString("authCode", ""));
        // Called last, so any load it starts sees the finished URL and all parameters.
        this.forceLoad();
    }
}
