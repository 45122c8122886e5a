/*
 * Loads one page of all the user's buy and sell orders, filtered by timeCount, dealStatus and type
 * from the bundle. Each of these values defaults to an empty string.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 我的买卖全部订单
 * loader
 */
public class MyBuyAndSellAllOrderLoader extends BaseLoader {
    public MyBuyAndSellAllOrderLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.LISTMYDISKTWO;

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("timeCount", bundle.getString("timeCount", ""));
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        // Page size is fixed at 15 whatever the bundle holds; only pageIndex varies from page to
        // page.
        content.put("pageSize", "15");
        content.put("dealStatus", bundle.getString("dealStatus", ""));//订单状态
        content.put("type", bundle.getString("type", ""));//订单类型

        forceLoad();
    }
}
