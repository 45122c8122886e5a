/*
 * Builds a request for the rival goods list, filling content with the current user id and the
 * filter, sort and paging values taken from args, then starts the load at once from the
 * constructor.
 */
package com.norvetra.app.goods.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class RivalGoodsLoader extends BaseLoader {
    public RivalGoodsLoader(Context context, Bundle args) {
        super(context, "/data/json/listRivalGoods");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Each filter key missing from args is sent as an empty string instead of being left out.
        content.put("cname", args.getString("cname", ""));
        content.put("sid", args.getString("sid", ""));
        content.put("rivalType", args.getString("rivalType", ""));
        content.put("place", args.getString("place", ""));
        content.put("tag", args.getString("tag", ""));
        content.put("sortType", args.getString("sortType", ""));
        // With no paging values given, the request asks for page 1 with five items per page.
        content.put("pageIndex", args.getString("pageIndex", "1"));
        content.put("pageSize", args.getString("pageSize", "5"));
        forceLoad();
    }
}
