/*
 * Sends the stored user id and a categoryCode from the bundle to the endpoint in
 * Constants.ISCANTOP and starts loading immediately.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description: 是否能置顶
 */

public class StickyTimeLoader extends BaseLoader {

    public StickyTimeLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ISCANTOP;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // A missing categoryCode is posted as an empty string rather than left out of the request.
        content.put("categoryCode", args.getString("categoryCode", ""));
        forceLoad();
    }
}
