/*
 * Fetches comment details for one order and goods item, sending the stored user id with orderId
 * and goodsId from the bundle; a missing id is sent as an empty string.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class GetDatailCommentLoader extends BaseLoader {
    public GetDatailCommentLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETDETAILCOMMENT;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("orderId",bundle.getString("orderId",""));
        content.put("goodsId",bundle.getString("goodsId",""));
        forceLoad();
    }
}
