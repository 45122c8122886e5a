/*
 * Requests the stored user's balance from the GETUSERBALANCE endpoint, passing a ctype taken from
 * the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class GetBalanceLoader extends BaseLoader {
    public GetBalanceLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETUSERBALANCE;
        content.put("userId",SharePreManager.getInstance().getUserId());
        // No default is given here, so a missing ctype is put into content as null.
        content.put("ctype",bundle.getString("ctype"));
        forceLoad();
    }
}
