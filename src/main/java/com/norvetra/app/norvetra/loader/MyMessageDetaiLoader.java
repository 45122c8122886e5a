/*
 * Requests one page of the stored user's messages of one msgType, with 15 per page unless the
 * bundle sets pageSize.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyMessageDetaiLoader extends BaseLoader {
    public MyMessageDetaiLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETDETAIMESSAGE;
        content.put("userId",SharePreManager.getInstance().getUserId());
        // msgType has no default, so it is put as null when the bundle lacks it.
        content.put("msgType",bundle.getString("msgType"));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("pageSize",bundle.getString("pageSize","15"));
        forceLoad();
    }
}
