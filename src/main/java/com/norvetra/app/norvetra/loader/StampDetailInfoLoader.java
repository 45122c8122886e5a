/*
 * Fills request parameters from the bundle, targets Constants.BaseUrl joined with
 * GETDETAILCOLLECTORTWO, and starts loading from the constructor.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class StampDetailInfoLoader extends BaseLoader {
    public StampDetailInfoLoader(Context context, Bundle bundle) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.GETDETAILCOLLECTORTWO;
        content.put("oid", bundle.getString("oid", ""));
        content.put("code", bundle.getString("code", ""));
        content.put("tag", bundle.getString("tag", ""));
        // Read as a string, so a page index stored in the bundle as an int comes back as the empty
        // default.
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        content.put("userId", bundle.getString("userId", ""));
        // The page size is fixed at ten, so callers only pick which page to load.
        content.put("pageSize", "10");// 每页请求数据
        content.put("entrType", bundle.getString("entrType", ""));
        forceLoad();
    }
}
