package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Sends the trade number, subject, body and total amount to the ALIPAY endpoint and starts loading
 * in the constructor. Each value defaults to an empty string when it is missing from the bundle.
 */
public class AliPayLoader extends BaseLoader {

    public AliPayLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ALIPAY;
        content.put("outTradeNo",bundle.getString("outTradeNo",""));
        content.put("subject",bundle.getString("subject",""));
        content.put("body",bundle.getString("body",""));
        content.put("totalAmount",bundle.getString("totalAmount",""));
        forceLoad();
    }

}
