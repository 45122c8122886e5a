/*
 * Submits the stored user's defence text and picture URLs against one complaint to the DEFENDSELF
 * endpoint. complainId, content and picUrls from the bundle each fall back to an empty string.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MyPleadContentLoader extends BaseLoader {
    public MyPleadContentLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.DEFENDSELF;
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("complainId",bundle.getString("complainId",""));
        content.put("content",bundle.getString("content",""));
        content.put("picUrls",bundle.getString("picUrls",""));
        forceLoad();
    }
}
