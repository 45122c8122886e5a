/*
 * Submits corporate certification. The constructor fills the request content with the stored user
 * id and ten fields copied from the argument Bundle, then starts loading at once.
 */
package com.norvetra.app.module.auth.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * 提交企业认证信息
 */
public class CorporateAuthSubmitLoader extends BaseLoader {

    public CorporateAuthSubmitLoader(Context context, Bundle args) {
        super(context, "/data/json/toEnterpriseCertification");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Each absent key is put as an empty string rather than left out, so every key is always
        // present in content; args itself must not be null.
        content.put("companyName", args.getString("companyName", ""));
        content.put("creditCode", args.getString("creditCode", ""));
        content.put("hostName", args.getString("hostName", ""));
        content.put("hostIdentityNum", args.getString("hostIdentityNum", ""));
        content.put("businessLicenseUrl", args.getString("businessLicenseUrl", ""));
        content.put("hostIdentityUrl", args.getString("hostIdentityUrl", ""));
        content.put("handBusinessLicenseUrl", args.getString("handBusinessLicenseUrl", ""));
        content.put("bankName", args.getString("bankName", ""));
        content.put("bankCardNum", args.getString("bankCardNum", ""));
        content.put("authFrom", args.getString("authFrom", ""));
        // Loading starts only after every field is put, so the request carries the full content.
        forceLoad();
    }


}
