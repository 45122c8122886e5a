/*
 * Changes a user's password, sending username, the new uspwd and a captcha, and starts loading at
 * once.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class ModifyUserPwdLoader extends BaseLoader {



    public ModifyUserPwdLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MODIFY_USER_PWD;
        // All three reads have no default, so a missing key becomes null rather than an empty
        // string.
        content.put("username",bundle.getString("username"));
        content.put("uspwd",bundle.getString("uspwd"));
        content.put("captcha",bundle.getString("captcha"));
        this.forceLoad();
    }
}
