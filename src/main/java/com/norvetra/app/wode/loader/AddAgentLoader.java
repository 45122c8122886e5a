/*
 * Sends the stored user id and an idArrays string to the agent-saving endpoint, using an empty
 * string when idArrays is absent. It fills the inherited content map and calls forceLoad, so the
 * request starts as soon as the loader is constructed.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class AddAgentLoader extends BaseLoader {

    public AddAgentLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEPROXYPERSON;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("idArrays", bundle.getString("idArrays", ""));
        
        forceLoad();
    }

}
