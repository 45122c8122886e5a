/*
 * Asks for the identity verification result of the stored user. The endpoint path goes to the
 * BaseLoader constructor, and userId is the only parameter.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * 查询身份认证审核失败的理由
 * loader
 */
public class IdentityLoader extends BaseLoader {
    public IdentityLoader(Context context) {
        super(context, "/data/json/toViewIdentityAuthResultV2");
        content.put("userId", SharePreManager.getInstance().getUserId());

        forceLoad();
    }

}
