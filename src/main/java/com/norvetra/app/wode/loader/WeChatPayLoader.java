/*
 * Requests a WeChat payment for a given trade number, with the amount and body text taken from the
 * bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 提供微信的订单号,价格,来自哪里的
 */
public class WeChatPayLoader extends BaseLoader {


    public  WeChatPayLoader(Context context, Bundle bundle){
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.WEINXINPAY;
        // Uses the same endpoint as WeiXinPayLaoder, but this loader also sends the caller's order
        // number.
        content.put("outTradeNo",bundle.getString("outTradeNo",""));
        content.put("amount",bundle.getString("amount",""));
        content.put("body",bundle.getString("body",""));

        forceLoad();
    }
}
