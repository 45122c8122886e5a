/*
 * Requests personal information for a shop, sending userId, shopUserId and ctype from the bundle
 * rather than from the stored session, each empty when absent.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class PersonageDataLoader extends BaseLoader {
    public PersonageDataLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.SHOWPERSONALINFOR;
        content.put("userId",bundle.getString("userId",""));
        content.put("shopUserId",bundle.getString("shopUserId",""));
        content.put("ctype",bundle.getString("ctype",""));
        forceLoad();
    }
}
