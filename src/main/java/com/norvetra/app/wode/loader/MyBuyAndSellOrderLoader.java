/*
 * Loads one page of the user's buy and sell orders and logs the requested page index. It sends the
 * same parameters as the all-orders loader, but to a different endpoint.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

/**
 * 我的买卖订单
 * loader
 */
public class MyBuyAndSellOrderLoader extends BaseLoader {
    public MyBuyAndSellOrderLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MYBUYANDSELLORDER;

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("timeCount", bundle.getString("timeCount", ""));
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        // The page index is read a second time only to pass it to LogUtil.e under the tag qc
        // index; it does not change content.
        LogUtil.e("qc index",bundle.getString("pageIndex", ""));
        // Page size is fixed at 15, so any pageSize in the bundle is ignored.
        content.put("pageSize", "15");
        content.put("dealStatus", bundle.getString("dealStatus", ""));//订单状态
        content.put("type", bundle.getString("type", ""));//订单类型

        forceLoad();
    }
}
