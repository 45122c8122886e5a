/*
 * Loads details of one goods item, identified by oid and ordersId from the bundle, for the user id
 * held in SharePreManager, which is sent under the key uid rather than userId.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class GoodsDetailLoader extends BaseLoader {
    public GoodsDetailLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GET_GOOODS_DETAIL;
        content.put("oid",bundle.getString("oid",""));
        content.put("ordersId",bundle.getString("ordersId",""));
        content.put("uid",SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
