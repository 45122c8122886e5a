/*
 * Requests report information for a single oid from the bundle, empty when absent, and starts
 * loading in its constructor.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class ReportInfoLoader extends BaseLoader {
    public ReportInfoLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ACLICKACCUSATION;
        content.put("oid", bundle.getString("oid",""));
        forceLoad();
    }
}
