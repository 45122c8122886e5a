/*
 * Sends one order's refund address and delivery details: user and order ids, company code and
 * name, delivery number, and the receiver's name, phone and address.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class RefundAddressLoader extends BaseLoader {

    public RefundAddressLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEREFUNDADDRESS;
        // Every field defaults to an empty string, so keys missing from the bundle are still put
        // into content.
        content.put("userId",bundle.getString("userId",""));
        content.put("ordersId",bundle.getString("ordersId",""));
        content.put("companyCode",bundle.getString("companyCode",""));
        content.put("delivelyNum",bundle.getString("delivelyNum",""));
        content.put("companyName",bundle.getString("companyName",""));
        content.put("receiverName",bundle.getString("receiverName",""));
        content.put("receivePhone",bundle.getString("receivePhone",""));
        content.put("receiveAddr",bundle.getString("receiveAddr",""));
        forceLoad();
    }
}
