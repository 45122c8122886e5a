/*
 * Marks messages of one msgType as read for the stored user by calling updateReadStatus, a path
 * appended inline to BaseUrl.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

//更新未读消息接口
public class UpdateUnreadMessageLoader extends BaseLoader {

    public UpdateUnreadMessageLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + "/data/json/updateReadStatus";
        content.put("userId", SharePreManager.getInstance().getUserId());
        // msgType defaults to empty when the bundle lacks it, so the request is still built.
        content.put("msgType",bundle.getString("msgType",""));
        forceLoad();
    }
}
