/*
 * Fetches trumpet notices for the stored user, sending both the userId and the auction user id
 * from SharePreManager along with an optional rpType.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class TrumpetNoticeLoader extends BaseLoader {

    public TrumpetNoticeLoader(Context context, String rpType) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETTRUMPETNOTICE;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("uid", SharePreManager.getInstance().getAuctionUserId());
        // A null or empty rpType becomes an empty string, so content never gets null for this key.
        rpType = TextUtils.isEmpty(rpType) ? "" : rpType;
        content.put("rpType", rpType);
        forceLoad();
    }
}
