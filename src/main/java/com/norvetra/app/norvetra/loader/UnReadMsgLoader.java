/*
 * Asks for the stored user's unread message count, using a path written inline rather than one
 * from Constants, and loads straight away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class UnReadMsgLoader extends BaseLoader {

    public UnReadMsgLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/getUnReadMsgCount";
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
