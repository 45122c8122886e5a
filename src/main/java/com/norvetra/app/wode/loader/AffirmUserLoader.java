/*
 * Sends a real name and an identity number to the authentication endpoint and starts loading at
 * once via forceLoad.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class AffirmUserLoader extends BaseLoader{

    public AffirmUserLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.AUTHENTICATION;
        content.put("realName",bundle.getString("realName"));
        content.put("identityNum",bundle.getString("identityNum"));
        // The token and user id come from the bundle, not from SharePreManager, and are null if
        // the caller leaves them out.
        content.put("lsToken",bundle.getString("lsToken"));
        content.put("userId",bundle.getString("userId"));
        forceLoad();
    }

}
