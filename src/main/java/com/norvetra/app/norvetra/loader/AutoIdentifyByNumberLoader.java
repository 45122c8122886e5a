/*
 * Sends a single tracking number so the endpoint can identify the delivery company, and starts
 * loading at construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:根据单号自动识别物流公司
 */
public class AutoIdentifyByNumberLoader extends BaseLoader {
    public AutoIdentifyByNumberLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.AUTO_IDENTIFY_DELIVERY_COMPANY;
        // With no number in the bundle, an empty string is sent.
        content.put("delivelyNum", bundle.getString("delivelyNum", "")); //物流单号
        forceLoad();
    }
}
