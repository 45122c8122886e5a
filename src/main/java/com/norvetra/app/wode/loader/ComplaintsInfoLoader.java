package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Requests complaint details by oid, order number, adordersId and ctype, each defaulting to "",
 * and starts loading in the constructor.
 */
public class ComplaintsInfoLoader extends BaseLoader {

    public ComplaintsInfoLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.COMPLAINTSINFO ;
        content.put("oid",bundle.getString("oid",""));
        content.put("orderNum",bundle.getString("orderNum",""));
        content.put("adordersId",bundle.getString("adordersId",""));
        content.put("ctype",bundle.getString("ctype",""));
        forceLoad();
    }

}
