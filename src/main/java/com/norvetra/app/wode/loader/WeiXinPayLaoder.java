/*
 * Requests a WeChat payment with only body and amount, both defaulting to empty strings; unlike
 * WeChatPayLoader, it sends no outTradeNo to the same endpoint.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 调用微信支付接口
 */
public class WeiXinPayLaoder extends BaseLoader {
    public WeiXinPayLaoder(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.WEINXINPAY;
        content.put("body", bundle.getString("body", ""));
        content.put("amount", bundle.getString("amount", ""));

        forceLoad();
    }
}
