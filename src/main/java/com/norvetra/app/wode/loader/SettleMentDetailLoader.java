/*
 * Fetches pending-settlement details for one order by combining the stored user id with tag and
 * oid from the bundle, and starts loading as soon as it is constructed.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 调用待结算详情接口
 */
public class SettleMentDetailLoader extends BaseLoader {
    public SettleMentDetailLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETSETTLEMENTDETAIL;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // An absent tag or oid is sent as an empty string.
        content.put("tag", bundle.getString("tag", ""));
        content.put("oid", bundle.getString("oid", ""));

        forceLoad();
    }
}
