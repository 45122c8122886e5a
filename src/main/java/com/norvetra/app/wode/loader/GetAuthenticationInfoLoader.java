/*
 * Fetches the merchant authentication info stored for the current user. The bundle's type is
 * passed through unchanged, or as an empty string when absent, before forceLoad starts the
 * request.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*商户入驻,获取认证信息*/
public class GetAuthenticationInfoLoader extends BaseLoader {
    public GetAuthenticationInfoLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETAUTHENTICATIONINFO;

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("type", bundle.getString("type", ""));

        forceLoad();
    }
}
