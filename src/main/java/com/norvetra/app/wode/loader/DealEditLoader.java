/*
 * Requests a listing's current data for editing. It sends the stored user id under both pubUserid
 * and userId, plus the goodsId from the bundle. The endpoint path goes to the BaseLoader
 * constructor instead of being assigned to requestUrl.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class DealEditLoader extends BaseLoader {
    public DealEditLoader(Context context, Bundle bundle) {
        super(context, "/data/json/openGoodsModify");
        content.put("pubUserid", SharePreManager.getInstance().getUserId());
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", bundle.getString("goodsId", ""));
        forceLoad();
    }
}
