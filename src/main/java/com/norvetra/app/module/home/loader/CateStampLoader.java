/*
 * Builds a loader for the sell-and-buy goods endpoint, copies filter and paging values from the
 * Bundle into the inherited request content, and starts the load at once.
 */
package com.norvetra.app.module.home.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class CateStampLoader extends BaseLoader {
    public CateStampLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/getIndexSellBuy";
        content.put("name", args.getString("name", ""));
        content.put("tag", args.getString("tag", ""));
        content.put("level", args.getString("level", ""));
        content.put("pattern", args.getString("pattern", ""));
        // Missing keys fall back to empty strings, and paging defaults to page 1 with 10 items.
        content.put("pageSize", args.getString("pageSize", "10"));
        content.put("pageIndex", args.getString("pageIndex", "1"));
        forceLoad();
    }
}
