/*
 * Requests an SMS code for changing the password for one phone number, sent as phoneNum and loaded
 * at once.
 */
package com.norvetra.app.login.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class GetModifySmsCodeLoader extends BaseLoader{
    public GetModifySmsCodeLoader(Context context, String phoneNum) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GET_MODIFY_SMS_CODE;
        // The number is put in unchecked, so validation is left to the caller or the server.
        content.put("phoneNum", phoneNum);
        this.forceLoad();
    }
}
