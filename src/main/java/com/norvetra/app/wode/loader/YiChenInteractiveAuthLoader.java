/*
 * Submits the images for an interactive authentication: two image URLs from the bundle plus the
 * stored user id, sent as soon as the loader is created.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 意诚信评互动认证
 */

public class YiChenInteractiveAuthLoader extends BaseLoader {
    public YiChenInteractiveAuthLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.YICHNEINTERACTIVEAUTH;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Both URLs default to empty strings, so a partial submission still sends both keys.
        content.put("yichengImgUrl",bundle.getString("yichengImgUrl",""));
        content.put("interactionImgUrl",bundle.getString("interactionImgUrl",""));

        forceLoad();
    }
}
