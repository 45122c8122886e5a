/*
 * Queries goods with fixed parameters and ignores the bundle it is given.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:全部数据
 */
public class AllDataLoader extends BaseLoader {
    public AllDataLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.QUERY_GOODS;
        // Every filter is empty and paging is hard-coded to index "0" with size "5", so each
        // instance asks for the same first page of unfiltered results.
        content.put("ptype", "");
        content.put("pageSize", "5");
        content.put("pageIndex", "0");
        content.put("cname", "");
        content.put("ptype2", "");
        // Starts the load once the fixed parameters are set.
        forceLoad();
    }
}
