/*
 * Fetches data from the getDataJson path, appended directly to Constants.BaseUrl, sending the
 * bundle's ctype or an empty string if absent.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class PromoteAdvtInfoLoader extends BaseLoader{

    public PromoteAdvtInfoLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/getDataJson";
        content.put("ctype", params.getString("ctype", ""));
        forceLoad();
    }
}
