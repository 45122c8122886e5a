/*
 * Asks for app version and upgrade information, tagging the request with a fixed client type and a
 * server flag from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:apk升级信息
 */
public class ApkInfoUpDateLoader extends BaseLoader {
    public ApkInfoUpDateLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.GETAPPVERSIONINFOR;
        // serverFlag is passed through as given, or as an empty string when the bundle lacks it.
        content.put("serverFlag", bundle.getString("serverFlag",""));
        // The client type is a literal here, not read from the bundle.
        content.put("ctype","android");
        forceLoad();
    }
}
