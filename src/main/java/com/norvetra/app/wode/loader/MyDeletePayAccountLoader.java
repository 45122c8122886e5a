/*
 * Sends the delete-pay-account request for the account id given in the bundle, together with the
 * current user's id.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyDeletePayAccountLoader extends BaseLoader {

    public MyDeletePayAccountLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl +  Constants.DELETEPAYACCOUNT;
        // A missing accountId is sent as an empty string, not omitted.
        content.put("accountId", params.getString("accountId", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
