/*
 * Loads the personal-center basic info for the logged-in user, with the stored user id as the only
 * parameter, and starts the request from the constructor.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 个人中心基本信息
 */
public class getPersonalInfoLoader extends BaseLoader {
    public getPersonalInfoLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.PERSON_INFORMATION;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
