/*
 * Marks one address as the user's default: the address id comes from the bundle and the user id
 * from stored preferences.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 调用设置默认地址接口
 */
public class SetDefaultAddressLoader extends BaseLoader {
    public SetDefaultAddressLoader(Context context, Bundle bundle) {
        super(context);

        requestUrl = Constants.BaseUrl + Constants.UPDATEADDRESSSTATUS;
        content.put("id", bundle.getString("id", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());

        // Called only after the URL and both parameters are set, so the request goes out with them
        // in place.
        forceLoad();
    }
}
