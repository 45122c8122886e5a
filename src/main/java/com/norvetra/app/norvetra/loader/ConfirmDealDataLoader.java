/*
 * Builds request parameters from the bundle plus the stored user id, targets Constants.BaseUrl
 * joined with GETDEALPATTERN, and starts loading from the constructor.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class ConfirmDealDataLoader extends BaseLoader {
    public ConfirmDealDataLoader(Context context, Bundle bundle) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.GETDEALPATTERN;
        // Keys missing from the bundle are sent as empty strings rather than left out.
        content.put("goodsId", bundle.getString("goodsId", ""));//邮包id
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("type", bundle.getString("type", ""));
        content.put("dealType", bundle.getString("dealType", ""));
        content.put("jsonType", "bondRate");
        // Called last so every parameter is in place before loading starts.
        forceLoad();
    }
}
