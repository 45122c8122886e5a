/*
 * Queries shipment tracking using company, transportNum, orderId and ctype straight from the
 * bundle, each defaulting to an empty string. It sends no user id, so the lookup depends only on
 * these four values.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 物流信息
 */
public class LogisterLoader extends BaseLoader {
    public LogisterLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.LOGISTICINFO;
        content.put("company", bundle.getString("company", ""));
        content.put("transportNum", bundle.getString("transportNum", ""));//物流单号
        content.put("orderId", bundle.getString("orderId", ""));
        content.put("ctype", bundle.getString("ctype", ""));
        forceLoad();
    }
}
