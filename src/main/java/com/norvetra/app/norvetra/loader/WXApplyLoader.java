/*
 * Sends a payment notice to WXPAYMENTNOTICE with the stored userId and the bundle's oid, amount,
 * ctype and jsonStr, then starts loading.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class WXApplyLoader extends BaseLoader {

    public WXApplyLoader(Context context, Bundle bundle) {
        super(context);
        // Apart from this endpoint, it matches ZFBApplyLoader field for field.
        requestUrl = Constants.BaseUrl + Constants.WXPAYMENTNOTICE;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("oid", bundle.getString("oid", ""));
        content.put("amount", bundle.getString("amount", ""));
        content.put("ctype", bundle.getString("ctype", ""));
        // jsonStr is forwarded as one opaque string, and nothing here parses it.
        content.put("jsonStr", bundle.getString("jsonStr", ""));
        forceLoad();
    }
}
