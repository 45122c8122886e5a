/*
 * Submits an account-password change for the current user, sending the accountPwd, phoneNum and
 * captcha values taken from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyModifyAccountPwdLoader extends BaseLoader {

    public MyModifyAccountPwdLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MODIFYACCOUNTPWD;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Read without defaults, so an absent key reaches content as null.
        content.put("accountPwd", params.getString("accountPwd"));
        content.put("phoneNum", params.getString("phoneNum"));
        content.put("captcha",params.getString("captcha"));
        forceLoad();
    }
}
