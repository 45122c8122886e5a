/*
 * Sends a delete-agent request built from the bundle's withProxyId and the stored user id. A
 * missing withProxyId is sent as an empty string, and forceLoad runs once both parameters are set.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class DelAgentLoader extends BaseLoader {

    public DelAgentLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.DELAGENT;

        content.put("withProxyId", bundle.getString("withProxyId", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
