/*
 * Sends feature counts and their bean counts to the endpoint in Constants.PURFUNCTIONBYBEAN,
 * starting from the constructor. It shares most keys with the two pay loaders. Unlike them, every
 * bundle value here defaults to "0".
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class FunctionLoader extends BaseLoader {

    public FunctionLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.PURFUNCTIONBYBEAN;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("anonCount", args.getString("anonCount", "0"));
        content.put("anonBeanCount", args.getString("anonBeanCount", "0"));
        content.put("highlightCount", args.getString("highlightCount", "0"));
        content.put("hlightBeanCount", args.getString("hlightBeanCount", "0"));
        content.put("flashBuyCount", args.getString("flashBuyCount", "0"));
        content.put("fBuyBeanCount", args.getString("fBuyBeanCount", "0"));
        content.put("flashSellCount", args.getString("flashSellCount", "0"));
        content.put("fSellBeanCount", args.getString("fSellBeanCount", "0"));
        content.put("totalBeanCount", args.getString("totalBeanCount", "0"));
        content.put("smallTopCount", args.getString("smallTopCount", "0"));
        content.put("sTopBeanCount", args.getString("sTopBeanCount", "0"));
        // payMoney is sent where the pay loaders send amount, and this request has no oid,
        // payType, payValid or payBeanCount field.
        content.put("payMoney", args.getString("payMoney", "0"));
        content.put("ctype", args.getString("ctype", "0"));
        content.put("packCode", args.getString("packCode", "0"));
        content.put("packCount", args.getString("packCount", "0"));
        forceLoad();
    }

}
