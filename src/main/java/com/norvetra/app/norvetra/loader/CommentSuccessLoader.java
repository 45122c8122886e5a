/*
 * Requests the page shown after a comment succeeds, combining the stored user id with the order,
 * goods, rule and paging values from the bundle, and starts loading at construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:评论成功
 */
public class CommentSuccessLoader extends BaseLoader {
    public CommentSuccessLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.COMMENTSUCCESS;
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("orderId",bundle.getString("orderId",""));
        content.put("goodsId",bundle.getString("goodsId","") );
        // ruleId, like orderId and goodsId, defaults to an empty string.
        content.put("ruleId",bundle.getString("ruleId",""));
        // pageIndex has no numeric default and is sent empty unless the caller sets it.
        content.put("pageIndex", bundle.getString("pageIndex",""));
        // pageSize falls back to "5" when the bundle has no value.
        content.put("pageSize",bundle.getString("pageSize","5") );
        forceLoad();
    }
}
