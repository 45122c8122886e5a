/*
 * Sends a delete-subscription request carrying only the bundle's id, which defaults to an empty
 * string. Unlike most loaders here, it adds no user id.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 删除订阅
 * Loader
 */
public class DelSubscribeLoader extends BaseLoader {
    public DelSubscribeLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.DELETESUBSCRIPTION;

        content.put("id", bundle.getString("id", ""));
        forceLoad();
    }
}
