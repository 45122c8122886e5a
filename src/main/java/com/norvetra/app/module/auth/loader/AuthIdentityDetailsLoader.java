/*
 * Requests identity-authentication details, sending the stored user id and the caller's authType,
 * and starts loading as soon as it is constructed.
 */
package com.norvetra.app.module.auth.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * Function: 认证信息
 */
public class AuthIdentityDetailsLoader extends BaseLoader {

    public AuthIdentityDetailsLoader(Context context, Bundle args) {
        super(context, "/data/json/getIdentityAuthDetailsV2");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // args must not be null here; a missing authType is sent as an empty string.
        content.put("authType", args.getString("authType", ""));
        forceLoad();
    }
}
