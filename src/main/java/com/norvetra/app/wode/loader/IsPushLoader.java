/*
 * Sends this device's push setting: the stored user id plus deviceToken, onOff and ctype from the
 * bundle. Each bundle value is read with an empty-string default, so a missing switch value
 * reaches the server as empty, not as off.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 推送开关
 */
public class IsPushLoader extends BaseLoader {
    public IsPushLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.UPDATEPUSHSTATUS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("deviceToken", bundle.getString("deviceToken", ""));
        content.put("onOff", bundle.getString("onOff", ""));//推送 1 开  2 关
        content.put("ctype", bundle.getString("ctype", ""));//推送  1 极光推送  2 个推
        forceLoad();
    }
}
