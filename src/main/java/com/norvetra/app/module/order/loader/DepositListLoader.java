/*
 * Requests one page of the current user's deposit list, filtered by status, time span and keyword,
 * and starts loading from the constructor.
 */
package com.norvetra.app.module.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * deposit list
 */

public class DepositListLoader extends BaseLoader {


    /**
     * "pageIndex" is read as a String and "pageSize" as an int; with neither given, page "1" of
     * size "10" is requested.
     */
    public DepositListLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl+"/subject/json/getAdvanceOrdersList";
        //user id
        content.put("userId", SharePreManager.getInstance().getUserId());
        //pageIndex
        content.put("pageIndex",args.getString("pageIndex","1"));
        //pageSize
        content.put("pageSize",String.valueOf(args.getInt("pageSize",10)));
        //deposit status
        content.put("dealStatus",args.getString("dealStatus",""));
        //search time context
        content.put("timeCount",args.getString("timeCount",""));
        //search keyword
        content.put("sname",args.getString("sname",""));

        forceLoad();
    }
}
