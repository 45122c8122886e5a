/*
 * Submits a report on a goods item, with the user's id taken from SharePreManager and goodsId,
 * content, contactWay and picUrls from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class ReportGoodsCommitLoader extends BaseLoader {

    public ReportGoodsCommitLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.REGISTERACCUSATION;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", bundle.getString("goodsId",""));
        content.put("content", bundle.getString("content",""));
        content.put("contactWay", bundle.getString("contactWay",""));
        content.put("picUrls", bundle.getString("picUrls",""));
        // Loading starts here, so every parameter has to be in content before this call.
        forceLoad();
    }
}
