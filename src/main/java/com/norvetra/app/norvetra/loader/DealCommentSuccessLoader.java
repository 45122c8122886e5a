/*
 * Requests the comment-success view for a goods item in an order. It combines the bundle's goods
 * and order ids with the stored user id and starts the load at once.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:商品评论成功显示
 */
public class DealCommentSuccessLoader extends BaseLoader {
    public DealCommentSuccessLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GOCOMMENT;
        // goodsId and orderId each fall back to an empty string, so both keys are always sent.
        content.put("goodsId", bundle.getString("goodsId",""));
        content.put("orderId", bundle.getString("orderId",""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Triggers the load after the three parameters are added.
        forceLoad();
    }
}
