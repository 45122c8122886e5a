/*
 * Searches agents with the bundle's searchMsg text and the current user's id, starting the request
 * on construction.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SearchAgentLoader extends BaseLoader {

    public SearchAgentLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.AGENTSEARCH;
        // An absent searchMsg is sent as an empty string.
        content.put("searchMsg", params.getString("searchMsg", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
