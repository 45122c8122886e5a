package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Registers a complaint for the stored user with ten values taken from the bundle, and starts the
 * request immediately.
 */
public class CompalinCommitLoader extends BaseLoader {

    public CompalinCommitLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.REGISTERCOMPLAIN;
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("goodsId",bundle.getString("goodsId",""));
        content.put("orderId",bundle.getString("orderId",""));
        content.put("content",bundle.getString("content",""));
        // The three picture fields are each passed through as a single string, as the caller
        // supplied them. Like every field here, each is "" when absent.
        content.put("picUrls",bundle.getString("picUrls",""));
        content.put("reason",bundle.getString("reason",""));
        content.put("chatPicUrls",bundle.getString("chatPicUrls",""));
        content.put("phonePicUrls",bundle.getString("phonePicUrls",""));
        content.put("adordersId",bundle.getString("adordersId",""));
        content.put("ctype",bundle.getString("ctype",""));
        forceLoad();
    }

}
