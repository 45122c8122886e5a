/*
 * Requests a page of completed deals for a goods item, with the filters and sort order taken from
 * the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class GoodsDealSuccessLoader extends BaseLoader {
    public GoodsDealSuccessLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GOODS_DEALSUCCESS;
        // pageSize falls back to 5 when absent, ty is always sent as 1, and the other keys are
        // sent as empty strings when missing.
        content.put("pageSize",bundle.getString("pageSize","5"));
        content.put("pageIndex",bundle.getString("pageIndex",""));
        content.put("cname",bundle.getString("cname",""));
        content.put("goodsId",bundle.getString("goodsId",""));
        content.put("ty","1");
        content.put("goodsType",bundle.getString("goodsType",""));
        content.put("sortType",bundle.getString("sortType",""));
        forceLoad();
    }
}
