/*
 * Sends the PUSHREMINDSENDGOODS request with the current user's id and the bundle's ordersId.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class PushRemindSendGoodsLoader extends BaseLoader {

    public PushRemindSendGoodsLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.PUSHREMINDSENDGOODS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Read under the key ordersId; an absent value is sent as an empty string.
        content.put("ordersId", params.getString("ordersId", ""));
        forceLoad();
    }
}
