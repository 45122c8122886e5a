/*
 * Loads the current user's bean summary, sending only the stored user id. The request starts from
 * the constructor, since the loader takes no bundle and needs no further setup.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*我的金豆*/
public class GoldenBeanLoader extends BaseLoader {
    public GoldenBeanLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.TOMYBEAN;

        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
