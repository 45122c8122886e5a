/*
 * Asks the server to add golden beans for the logged-in user; it takes no bundle, so the stored
 * user id is the only parameter.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 增加金豆接口
 */
public class getAddGoldenBeanLoader extends BaseLoader {

    public getAddGoldenBeanLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ADD_GOLDENBEAN;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
