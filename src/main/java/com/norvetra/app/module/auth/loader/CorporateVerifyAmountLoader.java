/*
 * Sends the stored user id and the caller's voucherAmount to the enterprise-auth verification
 * endpoint, starting the load as soon as it is constructed.
 */
package com.norvetra.app.module.auth.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * 校验企业认证打款金额
 */
public class CorporateVerifyAmountLoader extends BaseLoader {

    public CorporateVerifyAmountLoader(Context context, Bundle args) {
        super(context, "/data/json/toVerifyEnterpriseAuth");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // The amount stays a string, and a missing one is sent as empty.
        content.put("voucherAmount", args.getString("voucherAmount", ""));

        forceLoad();
    }


}
