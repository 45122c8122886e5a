/*
 * Requests the deal modes available for a goods item. It passes its endpoint path to the
 * two-argument base constructor, then adds the stored user id and six bundle values before
 * starting the load.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * Description:交易方式
 */
public class DealPatternV2Loader extends BaseLoader {
    public DealPatternV2Loader(Context context, Bundle bundle) {
        // The endpoint is handed to the base class here instead of being assigned to requestUrl,
        // as the other loaders do.
        super(context,"/payment/json/getDealPatternV2");
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("goodsId", bundle.getString("goodsId",""));
        content.put("dealType", bundle.getString("dealType",""));
        // type and module are separate keys, and each is sent as whatever string the caller
        // supplies.
        content.put("type", bundle.getString("type","")); // 请求方式 0-jsb访问 2-正常请求
        content.put("module", bundle.getString("module","")); //请求方式 0-jsb访问，1-从详情页去获取，2-正常请求
        content.put("marketId", bundle.getString("marketId","")); // 大市场ID
        // tag is forwarded unchanged; this class does not enforce the Y/N convention.
        content.put("tag", bundle.getString("tag","")); // 是否是历史批次(Y是N不是)
        // Runs last, so all seven parameters are present when the load begins.
        forceLoad();
    }
}
