/*
 * Sends a search term, cname from the bundle or an empty string, to the NEWSAVEMARKETHOTSEARCH
 * endpoint and starts the request immediately.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class NewSaveMarketHotSearchLoader extends BaseLoader {
    public NewSaveMarketHotSearchLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.NEWSAVEMARKETHOTSEARCH;
        content.put("cname",bundle.getString("cname",""));
        forceLoad();
    }
}
