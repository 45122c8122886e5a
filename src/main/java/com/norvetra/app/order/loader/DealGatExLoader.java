/*
 * Requests the evidence description for the current user, keyed by a ctype value from the Bundle,
 * and starts loading immediately.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class DealGatExLoader extends BaseLoader {
    public DealGatExLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETEVIDENCEDESC;
        content.put("userId",  SharePreManager.getInstance().getUserId());
        // A missing ctype is sent as an empty string rather than left out.
        content.put("ctype",b.getString("ctype", ""));
        forceLoad();
    }
}
