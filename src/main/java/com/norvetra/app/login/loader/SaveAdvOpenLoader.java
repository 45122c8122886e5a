/*
 * Reports that an advertisement was opened, sending the platform, ctype, ad name and stored device
 * token, then loads at once.
 */
package com.norvetra.app.login.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SaveAdvOpenLoader extends BaseLoader {

    public SaveAdvOpenLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.saveAdvtOpenCount;
        // Fixed value, so the server always sees this client as android.
        content.put("sysInfo", "android");
        content.put("ctype", bundle.getString("ctype", ""));
        content.put("advtName", bundle.getString("advtName", ""));
        // Read from shared preferences at construction time, so a token saved later is not picked
        // up by this loader.
        content.put("deviceToken", SharePreManager.getInstance().getDeviceToken());
        this.forceLoad();
    }
}
