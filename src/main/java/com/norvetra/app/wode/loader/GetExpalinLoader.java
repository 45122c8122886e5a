/*
 * Sends an unfreeze request for the current user carrying three ids: orderId, goodsId and
 * adordersId. All three keys are always sent, and any id the bundle lacks goes out as an empty
 * string, so the caller sets whichever one applies.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*解冻申请*/
public class GetExpalinLoader extends BaseLoader {
    public GetExpalinLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETEXPLAIN;

        content.put("orderId", bundle.getString("orderId", ""));// 线下交割订单id	无
        content.put("goodsId", bundle.getString("goodsId", ""));// 委托订单id	无
        content.put("adordersId", bundle.getString("adordersId", ""));// 预约交割订单id	无
        content.put("userId", SharePreManager.getInstance().getUserId());// 当前用户id
        forceLoad();
    }
}
