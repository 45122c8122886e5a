/*
 * Sends a payment notice to ANYPAYMENTNOTICE with the stored userId and the bundle's oid, amount,
 * ctype and jsonStr.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class ZFBApplyLoader extends BaseLoader {

    public ZFBApplyLoader(Context context, Bundle bundle) {
        super(context);
        // Apart from this endpoint, it matches WXApplyLoader field for field.
        requestUrl = Constants.BaseUrl + Constants.ANYPAYMENTNOTICE;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("oid", bundle.getString("oid", ""));
        // amount stays a string and is empty if missing.
        content.put("amount", bundle.getString("amount", ""));
        content.put("ctype", bundle.getString("ctype", ""));
        content.put("jsonStr", bundle.getString("jsonStr", ""));
        forceLoad();
    }
}
