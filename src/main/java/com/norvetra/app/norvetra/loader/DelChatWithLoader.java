/*
 * Deletes one person from the current user's chat-partner list. It sends the stored user id and
 * the bundle's chatWithId, and starts the load immediately.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:删除和你聊过的人
 */
public class DelChatWithLoader extends BaseLoader {
    public DelChatWithLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.DELETECHATPEOPLE;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // A missing chatWithId is sent as an empty string.
        content.put("chatWithId", bundle.getString("chatWithId",""));
        // Starts the load after both parameters are in place.
        forceLoad();
    }
}
