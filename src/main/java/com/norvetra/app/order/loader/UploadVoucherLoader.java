/*
 * Submits evidence for one order, using ids and media URLs from the Bundle, and starts loading in
 * the constructor.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class UploadVoucherLoader extends BaseLoader {
    public UploadVoucherLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ADDORDERSEVIDENCE;
        content.put("userId",    b.getString("userId"));
        content.put("ordersId",   b.getString("ordersId"));
        content.put(  "videoUrl",b.getString("videoUrl",""));
        // picUrl is added only when non-empty, so an absent or empty value leaves the key out.
        // videoUrl, coverUrl and remarks are always sent, as empty strings if missing.
        if(!TextUtils.isEmpty(b.getString("picUrl")))
            content.put(  "picUrl",b.getString("picUrl",""));
        content.put("coverUrl", b.getString("coverUrl", ""));
        content.put(  "remarks",b.getString("remarks", ""));
        forceLoad();
    }
}
