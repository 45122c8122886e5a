/*
 * Records a share for the current user by sending the Bundle's title, URL and ctype, and starts
 * loading from the constructor.
 */
package com.norvetra.app.module.order.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * share award trade
 */

public class ShareAwardLoader extends BaseLoader {

    public ShareAwardLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/saveShareInfor";
        content.put("userId", SharePreManager.getInstance().getUserId());

        // Missing entries are sent as empty strings.
        content.put("title", args.getString("title", ""));
        content.put("shareUrl", args.getString("shareUrl", ""));
        content.put("ctype", args.getString("ctype", ""));
        forceLoad();
    }
}
