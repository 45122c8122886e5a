/*
 * Starts a bond payment request for an amount, choosing between the TOANTPAYBOND and TOWXPAYBOND
 * endpoints according to the bundle's type.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class PayBondLoader extends BaseLoader {

    private static final String TAG = "PayBondLoader";

    public PayBondLoader(Context context,Bundle bundle) {
        super(context);
        Log.e(TAG, "PayBondLoader: 123123123" );
        // type must be present, because getString returns null for a missing key and the equals
        // call would then throw. Only exactly "alipay" selects TOANTPAYBOND; any other value
        // selects TOWXPAYBOND.
        if (bundle.getString("type").equals("alipay")){
            requestUrl = Constants.BaseUrl+Constants.TOANTPAYBOND;
        }else {
            requestUrl = Constants.BaseUrl+Constants.TOWXPAYBOND;
        }
        content.put("userId",bundle.getString("userId",""));
        content.put("amount",bundle.getString("amount"));
        forceLoad();
    }
}
