/*
 * Loader that requests a push notice to another user. It takes both user ids, the nickname and the
 * push text from the Bundle, and missing keys become empty strings.
 */
package com.norvetra.app.module.message.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description: 推送小程序
 */

public class NoticeMiniProgramLoader extends BaseLoader {

    public NoticeMiniProgramLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/user/json/sendNotice";
        content.put("userId", bundle.getString("userId", ""));
        content.put("pushUserId", bundle.getString("pushUserId", ""));
        content.put("nickname", bundle.getString("nickname", ""));
        content.put("pushContent", bundle.getString("pushContent", ""));
        // The request starts at construction.
        forceLoad();
    }
}
