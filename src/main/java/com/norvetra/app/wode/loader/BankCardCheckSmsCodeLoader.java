package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

/**
 * Requests a bank-card verification code for the given phone number, with a missing number sent as
 * "", and starts the load in the constructor.
 */
public class BankCardCheckSmsCodeLoader extends BaseLoader {

    public BankCardCheckSmsCodeLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.BANKCARDVERCODE;
        content.put("phoneNum",bundle.getString("phoneNum",""));

        // Writes the phone number to the error-level log before the request starts.
        LogUtil.e("qc phoneNumber",bundle.getString("phoneNum","")+"///////////////");

        forceLoad();
    }

}
