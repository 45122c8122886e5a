/*
 * Builds a payment request and starts it at once. The endpoint path comes from the caller's bundle
 * rather than a fixed constant. The constructor adds that path to the base URL and fills the
 * content map with the stored user id and the bundle values before it calls forceLoad.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class AuctionPayLoader extends BaseLoader {
    public AuctionPayLoader(Context context, Bundle args) {
        super(context);
        // A missing url falls back to "0", so the request URL becomes the base URL followed by
        // "0".
        String url = args.getString("url", "0");
        requestUrl = Constants.BaseUrl + url;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("uid", args.getString("uid", "0"));
        content.put("amount", args.getString("amount", "0"));
        content.put("oid", args.getString("oid", "0"));
        content.put("ctype", args.getString("ctype", "0"));
        content.put("addressJson", args.getString("addressJson", ""));
        forceLoad();
    }
}
