/*
 * Changes the logged-in user's password by sending the stored user id with the old and new
 * passwords from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 调用修改密码接口
 */
public class UpdatePwdLoader extends BaseLoader {
    public UpdatePwdLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.UPDATEPASSWORD;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // A missing password is sent as an empty string; this loader does no validation of either
        // value.
        content.put("oldPass", bundle.getString("oldPass", ""));
        content.put("newPass", bundle.getString("newPass", ""));

        forceLoad();
    }
}
