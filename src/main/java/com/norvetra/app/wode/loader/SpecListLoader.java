/*
 * Lists the specifications of one goods item for the stored user, filtered by sname and paged by
 * pageIndex and pageSize from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 商品规格列表接口
 */
public class SpecListLoader extends BaseLoader {
    public SpecListLoader(Context context, Bundle bundle) {
        super(context);
        // The endpoint path is inline here; only the base URL comes from Constants.
        requestUrl = Constants.BaseUrl + "/subject/json/getGoodsFormat";

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", bundle.getString("goodsId", ""));
        // Each bundle value defaults to an empty string when its key is absent, so all five keys
        // are always sent.
        content.put("sname", bundle.getString("sname", ""));
        content.put("pageSize", bundle.getString("pageSize", ""));
        content.put("pageIndex", bundle.getString("pageIndex", ""));

        forceLoad();
    }
}
