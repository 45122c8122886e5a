/*
 * Requests the refund reasons for one order and starts loading straight away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

//获取退款原因接口
public class RefundReasonLoader extends BaseLoader {

    public RefundReasonLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETREFUNDREASON;
        // Both values are read without defaults, so missing keys put null into content.
        content.put("userId",bundle.getString("userId"));
        content.put("ordersId",bundle.getString("ordersId"));
        forceLoad();
    }
}
