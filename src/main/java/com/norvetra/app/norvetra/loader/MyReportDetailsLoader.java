/*
 * Requests accusation details for a goods item, sending userId and goodsId from the bundle rather
 * than from the stored session; each is empty when absent.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class MyReportDetailsLoader extends BaseLoader {
    public MyReportDetailsLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.ACCUSATIONDETAIL;
        content.put("userId",bundle.getString("userId",""));
        content.put("goodsId",bundle.getString("goodsId",""));
        forceLoad();
    }
}
