/*
 * Submits a comment on a goods item. It sends the stored user id plus the goods, order, score,
 * text, image URLs and deal status from the bundle, and starts the load right away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:增加评论
 */
public class CommitCommentLoader extends BaseLoader {
    public CommitCommentLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.ADDCOMMENT;
        //	dealStatus; // 	交易状态 1：买家已申请      2：已成交
        content.put("userId", SharePreManager.getInstance().getUserId()); //用户id
        content.put("goodsId", bundle.getString("goodsId","") ); //商品id
        content.put("orderId", bundle.getString("orderId","")); //订单编号
        // The score is forwarded as the caller's string; this class does not check that it is a
        // number from 1 to 5.
        content.put("score", bundle.getString("score",""));  // 1-5纯数字
        content.put("content", bundle.getString("content",""));
        // Image URLs travel as one string value, not as a list.
        content.put("picUrls", bundle.getString("picUrls","")); // 评价图片
        // An absent dealStatus becomes an empty string rather than one of the documented codes.
        content.put("dealStatus", bundle.getString("dealStatus","")); //交易状态
        // Starts the load after all parameters are set.
        forceLoad();
    }
}
