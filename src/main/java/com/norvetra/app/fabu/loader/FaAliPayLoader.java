/*
 * Assembles a payment request for the endpoint in Constants.ALIPAY and starts it from the
 * constructor. Each value is read from the bundle as a string and put into the content map,
 * together with the user id stored in SharePreManager. The keys and defaults match
 * FaWeChatPayLoader one for one; only the endpoint differs.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description: 支付宝支付
 */

public class FaAliPayLoader extends BaseLoader {

    public FaAliPayLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ALIPAY;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Counts and bean counts are read in pairs and default to "0" when absent, so the server
        // receives zero rather than an empty value.
        content.put("anonCount", args.getString("anonCount", "0"));
        content.put("anonBeanCount", args.getString("anonBeanCount", "0"));
        content.put("highlightCount", args.getString("highlightCount", "0"));
        content.put("hlightBeanCount", args.getString("hlightBeanCount", "0"));
        content.put("flashBuyCount", args.getString("flashBuyCount", "0"));
        content.put("fBuyBeanCount", args.getString("fBuyBeanCount", "0"));
        content.put("flashSellCount", args.getString("flashSellCount", "0"));
        content.put("fSellBeanCount", args.getString("fSellBeanCount", "0"));
        content.put("totalBeanCount", args.getString("totalBeanCount", "0"));
        // The payment settings from amount through donateQuantity default to empty strings
        // instead, so a missing amount is posted as "" and not as "0".
        content.put("amount", args.getString("amount", ""));
        content.put("payType", args.getString("payType", ""));
        content.put("payValid", args.getString("payValid", ""));
        content.put("isOnOff", args.getString("isOnOff", ""));
        content.put("donateQuantity", args.getString("donateQuantity", ""));
        content.put("smallTopCount", args.getString("smallTopCount", "0"));
        content.put("sTopBeanCount", args.getString("sTopBeanCount", "0"));
        content.put("ctype", args.getString("ctype", "0"));
        content.put("packCode", args.getString("packCode", "0"));
        content.put("packCount", args.getString("packCount", "0"));
        content.put("oid", args.getString("oid", "0"));
        content.put("payBeanCount", args.getString("payBeanCount", "0"));
        // This runs last so the content map is complete before loading begins.
        forceLoad();
    }

}
