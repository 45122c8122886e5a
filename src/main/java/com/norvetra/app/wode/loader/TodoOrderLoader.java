/*
 * Loads a page of to-do orders, sending both the stored user id and the stored auction user id
 * along with paging and tag values from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 调用待办订单接口
 */
public class TodoOrderLoader extends BaseLoader {
    public TodoOrderLoader(Context context, Bundle bundle) {
        super(context);

        requestUrl = Constants.BaseUrl + Constants.PENDINGORDERSLIST;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // pageIndex defaults to "1" when absent, but pageSize and tag use getString without a
        // default, so each becomes null if the caller omits it.
        content.put("pageIndex", bundle.getString("pageIndex", "1"));
        content.put("pageSize", bundle.getString("pageSize"));
        content.put("tag",bundle.getString("tag"));
        content.put("uid", SharePreManager.getInstance().getAuctionUserId());

        forceLoad();
    }
}
