/*
 * Registers a chat about a goods item between the stored user and chatPeopleId, sending goodsId as
 * well, and both bundle values default to empty.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SaveFlockChatUserLoader extends BaseLoader {

    public SaveFlockChatUserLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEINTENTIONCHAT;
        // The user id comes from SharePreManager rather than from the bundle.
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", bundle.getString("goodsId", ""));
        content.put("chatPeopleId", bundle.getString("chatPeopleId", ""));
        forceLoad();
    }
}
