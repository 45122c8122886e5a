/*
 * Submits a payment request that combines the user id from SharePreManager with the order, amount,
 * password, token, payment mode and extra JSON from the bundle, then starts the load at once.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:到账申请
 */
public class BalanceApplyLoader extends BaseLoader {
    public BalanceApplyLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.TOBALANCEPAY;

        content.put("userId", SharePreManager.getInstance().getUserId()); //用户id
        content.put("oid", bundle.getString("oid", "")); //订单id
        // The amount is forwarded exactly as the caller computed it; this class does no arithmetic
        // or format check.
        content.put("amount",bundle.getString("amount", "")); //支付的金额，前端计算全扣（或提交后台）
        content.put("upwd", bundle.getString("upwd", "")); //支付密码
        content.put("lsToken", bundle.getString("lsToken", "")); //支付口令
        content.put("ctype", bundle.getString("ctype", "")); //交易方式
        // jsonStr is passed on as one opaque string; it is not parsed or validated here, and it
        // becomes empty when absent.
        content.put("jsonStr", bundle.getString("jsonStr", "")); //{"usecredit":"...","card":[{"cardId":"...","pkg":"..."}]}
        // Runs only after all seven parameters are in place.
        forceLoad();
    }
}
