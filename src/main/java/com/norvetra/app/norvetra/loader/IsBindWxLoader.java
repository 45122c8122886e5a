/*
 * Queries the ISBINDWXPUBLIC endpoint for a user, sending a userId plus the stored auction user id
 * as uid; the two constructors differ only in where userId comes from.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class IsBindWxLoader extends BaseLoader {

    /**
     * Sends the id given by the caller as userId.
     */
    public IsBindWxLoader(Context context, String id) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ISBINDWXPUBLIC;
        content.put("userId", id);
        content.put("uid", SharePreManager.getInstance().getAuctionUserId());
        forceLoad();
    }

    /**
     * Takes userId from SharePreManager, so callers need not pass an id.
     */
    public IsBindWxLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ISBINDWXPUBLIC;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("uid", SharePreManager.getInstance().getAuctionUserId());
        forceLoad();
    }
}
