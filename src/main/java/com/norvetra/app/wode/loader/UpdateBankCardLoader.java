/*
 * Updates a bank card. Every parameter, including userId, is read from the bundle rather than from
 * stored preferences, so the caller must supply the account owner's id along with the card details
 * and captcha.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 调用更新银行卡接口
 */
public class UpdateBankCardLoader extends BaseLoader {
    public UpdateBankCardLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.UPDATEBANKCARD;
        // Each field falls back to an empty string when its key is missing, and no value is
        // checked before the request is sent.
        content.put("userId", bundle.getString("userId", ""));
        content.put("userName", bundle.getString("userName", ""));
        content.put("identityNum", bundle.getString("identityNum", ""));
        content.put("bankCardNum", bundle.getString("bankCardNum", ""));
        content.put("phoneNum",bundle.getString("phoneNum",""));
        content.put("bankCardNum",bundle.getString("bankCardNum",""));
        content.put("bankId",bundle.getString("bankId",""));
        content.put("captcha",bundle.getString("captcha",""));

        forceLoad();
    }
}
