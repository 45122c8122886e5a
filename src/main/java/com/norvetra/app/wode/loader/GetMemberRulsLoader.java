/*
 * Requests the privilege information endpoint with no parameters, calling forceLoad as soon as
 * requestUrl is set.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class GetMemberRulsLoader extends BaseLoader {
    public GetMemberRulsLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETPRIVILEGEINFOR;
        forceLoad();
    }
}
