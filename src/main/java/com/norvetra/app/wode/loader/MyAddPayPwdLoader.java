/*
 * Sets or resets the pay password for the current user by sending accountPwd and ctype, plus
 * lsToken only when it is present.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*设置支付密码*/
public class MyAddPayPwdLoader extends BaseLoader {
    public MyAddPayPwdLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ADDPAYPWD;

        content.put("userId", SharePreManager.getInstance().getUserId());
        // accountPwd and ctype are read without a default, so an absent key yields null.
        content.put("accountPwd", bundle.getString("accountPwd"));//	是否必须	密码
        content.put("ctype", bundle.getString("ctype"));//	是否必须	1 第一次设置 2重新设置
        // lsToken is added only when non-empty, since TextUtils.isEmpty treats null and the empty
        // string alike.
        if (!TextUtils.isEmpty(bundle.getString("lsToken"))) {
            content.put("lsToken", bundle.getString("lsToken"));
        }
        forceLoad();
    }
}
