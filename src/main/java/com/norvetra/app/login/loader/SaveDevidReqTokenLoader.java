/*
 * Requests the device-token save endpoint, adding nothing to content, and starts loading from the
 * constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SaveDevidReqTokenLoader extends BaseLoader {

    public SaveDevidReqTokenLoader(Context context) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.SAVEDEVIDREQTOKEN;
        this.forceLoad();
    }
}
