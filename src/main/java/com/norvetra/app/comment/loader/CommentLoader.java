/*
 * Builds a comment-list request from the stored user id and the bundle's order id, goods id,
 * comment type and paging values, then starts loading at once through forceLoad. Each bundle value
 * missing from the bundle is sent as an empty string.
 */
package com.norvetra.app.comment.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class CommentLoader extends BaseLoader {

    public CommentLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETCOMMENTLIST;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("ordersId", args.getString("ordersId", ""));
        content.put("goodsId", args.getString("goodsId", ""));
        content.put("ctype", args.getString("ctype", ""));
        content.put("pageSize", args.getString("pageSize", ""));
        content.put("pageIndex", args.getString("pageIndex", ""));
        forceLoad();
    }
}
