/*
 * Posts the stored user id and a goodsId from the bundle to the endpoint in
 * Constants.PUSHINTENTIONGOODS, beginning the load from the constructor; an absent goodsId is sent
 * empty.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SendPushLoader extends BaseLoader {

    public SendPushLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.PUSHINTENTIONGOODS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", args.getString("goodsId", ""));
        forceLoad();
    }

}
