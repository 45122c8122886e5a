/*
 * Sends the stored user id, the token held in MyApplication.mDevicetoken and a fixed type of
 * "android" to the DEVICETOKEN endpoint, then starts the request once all three values are in
 * content.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.MyApplication;
import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class DeviceTokenLoader extends BaseLoader {
    public DeviceTokenLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.DEVICETOKEN;
        content.put("userId",SharePreManager.getInstance().getUserId());
        content.put("deviceToken", MyApplication.mDevicetoken);
        content.put("type","android");
        forceLoad();
    }
}
