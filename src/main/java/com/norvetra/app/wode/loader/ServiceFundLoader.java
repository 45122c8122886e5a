/*
 * Requests the service-fee deposit page for the logged-in user, whose id comes from the
 * shared-preferences manager rather than from the caller.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 服务费充值接口调用
 */
public class ServiceFundLoader extends BaseLoader {

    public ServiceFundLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETDEPOSITPAGE;
        content.put("userId", SharePreManager.getInstance().getUserId());

        // The bundle is optional here: when it is null, ctype is left out of the request entirely
        // instead of being sent empty.
        if (bundle != null) {
            content.put("ctype",bundle.getString("ctype",""));
        }

        forceLoad();
    }
}
