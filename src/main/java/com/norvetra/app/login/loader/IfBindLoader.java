/*
 * Asks whether a uid and authCode pair is already bound, sending them with ctype; missing keys
 * become empty strings.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class IfBindLoader extends BaseLoader {

    public IfBindLoader(Context context, Bundle bundle) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.THIRDIFBIND;
        // Keys match those that BindPhoneLoader sends, so the same Bundle can feed both.
        content.put("uid", bundle.getString("uid",""));
        content.put("authCode", bundle.getString("authCode",""));
        content.put("ctype", bundle.getString("ctype",""));
        this.forceLoad();
    }
}
