/*
 * Requests a page of the current user's payment details.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class PaymentDetailsLoader extends BaseLoader {

    public PaymentDetailsLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.GETPAYMENTDETAIL;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Every bundle value defaults to an empty string; for example, a bundle holding only
        // pageIndex still sends pageSize and lastTimeStr as empty.
        content.put("pageIndex", params.getString("pageIndex", ""));
        content.put("pageSize", params.getString("pageSize", ""));
        content.put("lastTimeStr",params.getString("lastTimeStr", ""));
        forceLoad();
    }
}
