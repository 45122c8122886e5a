/*
 * Updates an order's deal status, or confirms a batch of orders. It picks the endpoint from two
 * bundle values, then sends the same parameter set to either endpoint, and starts the load at
 * construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:取消订单
 */
public class CancelOrderLoader extends BaseLoader {
    public CancelOrderLoader(Context context, Bundle bundle) {
        super(context);
        // This local variable shadows the inherited field, which is why the final URL is assigned
        // through this.requestUrl below.
        String requestUrl = Constants.UPDATEASSUREDEALSTATUS;
        String ordersCarId = bundle.getString("ordersCarId", "");
        String type = bundle.getString("buttonType", "");
        // The batch path is chosen only when both conditions hold. For example, ordersCarId "a,b"
        // with buttonType "confirm" selects it, while the same ids with "cancel", or an empty
        // ordersCarId with "confirm", keep the default path.
        if (!TextUtils.isEmpty(ordersCarId) && "confirm".equals(type)) {//批量订单
            requestUrl = "/subject/json/updateBatchOrders";
        }
        // Both paths get the base URL prefix here. Without the this qualifier, only the local
        // variable would change and the field would stay unset.
        this.requestUrl = Constants.BaseUrl+ requestUrl;
        content.put("userId", SharePreManager.getInstance().getUserId()); //用户id
        content.put("ordersId", bundle.getString("ordersId","") );
        content.put("upwd", bundle.getString("upwd","") );  //交易密码
        // buttonType is sent as read, so a missing value goes out as an empty string.
        content.put("buttonType",  type);//button类型
        content.put("dealExplain", bundle.getString("dealExplain","") );
        content.put("lsToken", bundle.getString("lsToken","") );
        // ordersCarId is sent even on the single-order path, as an empty string when absent.
        content.put("ordersCarId", ordersCarId);  //订单数组
        content.put("ids", bundle.getString("ids","") );
        forceLoad();
    }
}
