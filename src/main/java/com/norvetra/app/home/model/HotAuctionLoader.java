/*
 * Loader that requests the hot auction list for the stored user id, optionally filtered by ctype,
 * and starts the request as soon as it is built.
 */
package com.norvetra.app.home.model;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class HotAuctionLoader extends BaseLoader {

    public HotAuctionLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GET_HOT_AUCTION_LIST;

        content.put("userId", SharePreManager.getInstance().getUserId());
        String ctype = "";
        // A null bundle is allowed and sends an empty ctype.
        if (bundle != null) {
            ctype = bundle.getString("ctype", "");
        }
        content.put("ctype",ctype);

        forceLoad();
    }


}
