/*
 * Records a chat pairing between the stored user and the bundle's chatWithId, then starts the
 * request.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SaveChatUserLoader extends BaseLoader {

    public SaveChatUserLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVECHATUSER;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("chatWithId", bundle.getString("chatWithId",""));
        // timeStr is always put as an empty string, and the bundle is never read for it.
        content.put("timeStr","");
        forceLoad();
    }
}
