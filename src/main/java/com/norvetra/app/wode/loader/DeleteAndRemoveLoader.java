/*
 * Posts an update for one goodsId on behalf of the stored user. updateType is passed through from
 * the bundle unchanged. Both bundle values default to an empty string, and forceLoad runs after
 * all three parameters are set.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 卖家删除,买家删除
 */
public class DeleteAndRemoveLoader extends BaseLoader {
    public DeleteAndRemoveLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.UPDATEMYDISK;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", bundle.getString("goodsId", ""));
        content.put("updateType", bundle.getString("updateType", ""));
        forceLoad();
    }
}
