/*
 * Requests the current user's saved addresses, using only the user id from SharePreManager, and
 * starts loading at construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:我的地址
 */
public class ChooseAddressLoader extends BaseLoader {
    /**
     * The bundle parameter is accepted but not read.
     */
    public ChooseAddressLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.CHOOSE_ADDRESS;
        content.put("userId", SharePreManager.getInstance().getUserId()); //用户id
        // Starts the load after the single parameter is set.
        forceLoad();
    }
}
