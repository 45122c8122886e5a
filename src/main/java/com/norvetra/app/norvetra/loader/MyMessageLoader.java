/*
 * Requests a page of messages with a fixed page size of 15; userId is sent as an empty string
 * instead of the stored user id.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class MyMessageLoader extends BaseLoader {
    public MyMessageLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETMYMESSAGE;
        content.put("userId","");
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("pageSize","15");
        forceLoad();
    }
}
