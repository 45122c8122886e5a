/*
 * Requests detail data for one goods id from the GETDETAILINTENTIONUSER endpoint, paired with the
 * stored user id, and starts loading at once.
 */
package com.norvetra.app.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class FlockSingleChatLoader extends BaseLoader {
    public FlockSingleChatLoader(Context context, Bundle b) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETDETAILINTENTIONUSER;
        // The user id is read from the shared manager, while goodsId defaults to an empty string
        // when the Bundle lacks it.
        content.put("userId",  SharePreManager.getInstance().getUserId());
        content.put("goodsId",b.getString("goodsId", ""));
        forceLoad();
    }
}
