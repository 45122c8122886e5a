/*
 * Loader that requests one page of index banner data, ten items per page, and starts loading from
 * its constructor.
 */
package com.norvetra.app.home.model;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class GetIndexPageInforLoader extends BaseLoader {

    public GetIndexPageInforLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETINDEXPAGEINFOR;

        // bundle must not be null; missing keys are sent as empty strings.
        content.put("userId", bundle.getString("userId", ""));
        content.put("pageSize", "10");
        content.put("pageIndex",bundle.getString("pageIndex", ""));
        content.put("rpType", "indexbanner");

        forceLoad();
    }


}
