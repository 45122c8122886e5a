/*
 * Requests data dictionary entries for the ctype given in the bundle and starts loading at
 * construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:数据字典
 */
public class DataDictionaryLoader extends BaseLoader {
    public DataDictionaryLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.GETDATADICTIONARY;
        // Without a ctype in the bundle, an empty string is sent.
        content.put("ctype", bundle.getString("ctype",""));
        // Starts the load once the single parameter is set.
        forceLoad();
    }
}
