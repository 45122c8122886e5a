/*
 * Saves the current user's referee by sending the inviteCodeBy value from the bundle alongside the
 * user id.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SaveReferenceLoader extends BaseLoader {

    public SaveReferenceLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEREFEREE;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // An absent inviteCodeBy is sent as an empty string.
        content.put("inviteCodeBy", params.getString("inviteCodeBy", ""));
        forceLoad();
    }
}
