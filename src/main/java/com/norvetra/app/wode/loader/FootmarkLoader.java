/*
 * Loads one page of the current user's footprint list. pageIndex comes from the bundle or is
 * empty, and pageSize comes from the bundle or defaults to 15. The request starts with forceLoad
 * once both are set.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*我的足迹*/
public class FootmarkLoader extends BaseLoader {
    public FootmarkLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.LISTSPOORGOODS;

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        content.put("pageSize", bundle.getString("pageSize", "15"));
        forceLoad();
    }
}
