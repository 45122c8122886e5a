/*
 * Requests the buy or sell listing for a goods detail screen, mapping the caller's ctype onto the
 * two type values the endpoint takes.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

public class GoodsDetailBuyAndSellLoader extends BaseLoader {
    public GoodsDetailBuyAndSellLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GOODS_DETAIL_BUYANDSELL;
        // A missing ctype counts as "1"; every other value, for example "3" or an empty string,
        // becomes type "2".
        String type = bundle.getString("ctype","1");
        LogUtil.e("qc 买卖盘",type+"??????????????????????");
        if ("1".equals(type)){
            content.put("type","1");
        }else {
            content.put("type","2");
        }
        // pageIndex is always sent empty, whatever the bundle holds.
        content.put("pageIndex","");
        forceLoad();
    }
}
