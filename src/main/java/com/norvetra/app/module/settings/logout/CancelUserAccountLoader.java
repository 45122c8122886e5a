/*
 * Loader that submits the account-cancel request. The constructor sets the URL and puts into the
 * inherited content the stored userId plus ptype, captcha and lsToken taken from args. It then
 * calls forceLoad, so loading begins on construction.
 */
package com.norvetra.app.module.settings.logout;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 提交注销账号请求
 */
public class CancelUserAccountLoader extends BaseLoader {

    public CancelUserAccountLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + "/user/json/cancelAccount";
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Missing keys default to empty strings through getString(key, ""), but args itself must
        // not be null.
        content.put("ptype", args.getString("ptype", ""));
        content.put("captcha", args.getString("captcha", ""));
        content.put("lsToken", args.getString("lsToken", ""));
        forceLoad();
    }
}
