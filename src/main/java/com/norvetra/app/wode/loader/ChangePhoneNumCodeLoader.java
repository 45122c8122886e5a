/*
 * Requests a phone-number change code, taking ptype and userId from the bundle, where a missing
 * key is put as null. It starts loading on construction.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class ChangePhoneNumCodeLoader extends BaseLoader{

    public ChangePhoneNumCodeLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.CHANGE_PHONE_NUMBER;
        content.put("ptype",bundle.getString("ptype"));
        content.put("userId",bundle.getString("userId"));

        forceLoad();
    }

}
