/*
 * Loads one page of complaints for the stored user, filtered by dealStatus, type and ctype from
 * the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 买家投诉
 * loader
 */
public class MeByComplainLoader extends BaseLoader {
    public MeByComplainLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MEBYCOMPLAIN;

        content.put("userId", SharePreManager.getInstance().getUserId());
        // These five reads use getString without a default, so any key the caller omits goes into
        // content as null rather than as an empty string; callers should set every one.
        content.put("pageIndex" , bundle.getString("pageIndex"));
        content.put("pageSize" , bundle.getString("pageSize"));
        content.put("dealStatus" , bundle.getString("dealStatus"));
        content.put("type" , bundle.getString("type"));
        content.put("ctype" , bundle.getString("ctype"));
        forceLoad();
    }
}
