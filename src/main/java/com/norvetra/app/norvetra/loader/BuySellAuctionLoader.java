/*
 * Requests one page of the auction list, identifying the user by two ids from SharePreManager, and
 * starts loading immediately.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:拍卖列表
 */
public class BuySellAuctionLoader extends BaseLoader {
    public BuySellAuctionLoader(Context context, Bundle bundle) {
        super(context);
        // The endpoint path is a string literal here, not a Constants entry like the other loaders
        // use.
        requestUrl = Constants.BaseUrl + "/subject/json/getAuctionList";
        // Two separate ids are sent: the auction user id as uid and the regular user id as userId.
        content.put("uid", SharePreManager.getInstance().getAuctionUserId());
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("pageIndex", bundle.getString("pageIndex",""));
        // pageSize defaults to "30" and pageIndex to an empty string.
        content.put("pageSize", bundle.getString("pageSize","30"));
        forceLoad();
    }
}
