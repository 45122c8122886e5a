/*
 * Starts a request to the endpoint in Constants.QINIU_TOKEN as soon as it is built, adding nothing
 * to the content map.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class GetQiNiuTokenLoader extends BaseLoader {

    public GetQiNiuTokenLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.QINIU_TOKEN;
        forceLoad();
    }
}
