/*
 * Submits a merchant application for the current user. It sends the company name and number, the
 * holder's name and identity number, and the URLs of the two identity images and the business
 * licence, all taken from the bundle. Each bundle value defaults to an empty string when absent.
 * forceLoad starts the request only after all eight parameters, including userId, are in content.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*商户入驻,提交认证信息*/
public class MerchantsAuthLoader extends BaseLoader {
    public MerchantsAuthLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MERCHANTSAUTH;

        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("companyName", bundle.getString("companyName", ""));
        content.put("companyNum", bundle.getString("companyNum", ""));
        content.put("hostName", bundle.getString("hostName", ""));
        content.put("hostIdentityNum", bundle.getString("hostIdentityNum", ""));
        content.put("frontIdentityUrl", bundle.getString("frontIdentityUrl", ""));
        content.put("behindIdentityUrl", bundle.getString("behindIdentityUrl", ""));
        content.put("businessLicenceUrl", bundle.getString("businessLicenceUrl", ""));

        forceLoad();
    }
}
