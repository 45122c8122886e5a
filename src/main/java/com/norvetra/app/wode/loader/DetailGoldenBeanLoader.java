/*
 * Fetches one page of the stored user's bean detail list. pageSize falls back to 15 when the
 * bundle lacks it, but a missing pageIndex is sent as an empty string, so callers should set the
 * page they want.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*我的-我的金明细*/
public class DetailGoldenBeanLoader extends BaseLoader {
    public DetailGoldenBeanLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.LISTGOLDBEANDETAIL;

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("pageSize", bundle.getString("pageSize", "15"));
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        forceLoad();
    }
}
