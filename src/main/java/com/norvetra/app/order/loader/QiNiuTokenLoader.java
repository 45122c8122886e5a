/*
 * Requests an upload token from the QINIU_TOKEN endpoint and starts loading immediately.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class QiNiuTokenLoader extends BaseLoader {
    public QiNiuTokenLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.QINIU_TOKEN;
        // A null Bundle is allowed and sends no ctype at all, while a Bundle without ctype reads
        // it as null.
        if(b!=null)     content.put("ctype",b.getString("ctype"));
        forceLoad();
    }
}
