package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Requests a page of the current user's goods list, filtered by type, status, a time value and a
 * search string. The request starts in the constructor.
 */
public class BuyAndSellOrdersLoader extends BaseLoader {

    public BuyAndSellOrdersLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.LISTGOODS;
        // The same stored user id is sent as both pubUserid and userId.
        content.put("pubUserid",SharePreManager.getInstance().getUserId());
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("pageIndex",bundle.getString("pageIndex",""));
        // The page size falls back to "15" when the caller omits it; timeCount has no default and
        // is put as null if missing.
        content.put("pageSize",bundle.getString("pageSize","15"));
        content.put("type",bundle.getString("type",""));
        content.put("status",bundle.getString("status",""));
        content.put("timeCount",bundle.getString("timeCount"));//时间
        content.put("sname",bundle.getString("sname",""));//搜索内容

        forceLoad();
    }

}
