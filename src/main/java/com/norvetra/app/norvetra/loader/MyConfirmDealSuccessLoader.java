/*
 * Requests data from the GETAFTERDEALHXUSER endpoint for a completed deal, sending the stored user
 * id with orderId and the goods id from the bundle. The goods id goes under the key goodId, not
 * goodsId.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyConfirmDealSuccessLoader extends BaseLoader {
    public MyConfirmDealSuccessLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETAFTERDEALHXUSER;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodId",bundle.getString("goodId",""));
        content.put("orderId",bundle.getString("orderId",""));
        forceLoad();
    }
}
