/*
 * Requests the logged-in user's golden-bean count; the stored user id is the only parameter, and
 * loading starts in the constructor.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 请求金豆数量
 */
public class getGoldenBeanLoader extends BaseLoader{
    public getGoldenBeanLoader(Context context) {
        super(context);
        requestUrl= Constants.BaseUrl+Constants.GOLDEN_INFO;
        content.put("userId", SharePreManager.getInstance().getUserId());

        forceLoad();
    }
}
