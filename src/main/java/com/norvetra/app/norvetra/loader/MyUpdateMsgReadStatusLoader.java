/*
 * Posts msgId and msgType to the UPDATEMSGREADSTATUS endpoint together with paging values, where
 * the page size is fixed at 15 and the page index comes from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class MyUpdateMsgReadStatusLoader extends BaseLoader{
    public MyUpdateMsgReadStatusLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.UPDATEMSGREADSTATUS;
        content.put("msgId",bundle.getString("msgId",""));
        content.put("msgType",bundle.getString("msgType",""));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("pageSize","15");
        forceLoad();
    }
}
