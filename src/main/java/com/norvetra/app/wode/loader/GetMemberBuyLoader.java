/*
 * Sends a membership purchase request containing only the stored user id. It takes no bundle, so
 * nothing else can be set before forceLoad starts it at construction.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class GetMemberBuyLoader extends BaseLoader {
    public GetMemberBuyLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.PURCHASEMEMBER;

        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
