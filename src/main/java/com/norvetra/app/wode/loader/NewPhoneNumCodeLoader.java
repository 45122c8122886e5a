/*
 * Builds a change-phone-number request entirely from bundle values, including the user id, rather
 * than reading the id from SharePreManager.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class NewPhoneNumCodeLoader extends BaseLoader {

    public NewPhoneNumCodeLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.CHANGE_PHONE_NUMBER;
        // All four keys lack defaults, so any missing one becomes null in content.
        content.put("ptype", params.getString("ptype"));
        content.put("userId", params.getString("userId"));
        content.put("phoneNum", params.getString("phoneNum"));
        content.put("lsToken",params.getString("lsToken"));
        forceLoad();
    }
}
