/*
 * Queries a single parameter by ctype and uid, both taken only from the bundle. These reads have
 * no default, so an absent key yields null.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class IsZFPassword extends BaseLoader {
    public IsZFPassword(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETANYAINGLEPARAM;

        content.put("ctype", bundle.getString("ctype"));
        content.put("uid", bundle.getString("uid"));
        forceLoad();
    }
}
