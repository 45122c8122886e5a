/*
 * Submits a proxy-agent application for the current user with contact name, phone, nickname and a
 * province, city, town and detailed address from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SaveProxyAgentLoader extends BaseLoader {

    public SaveProxyAgentLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEAPPLYPROXY;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("personName", params.getString("personName", ""));
        content.put("phoneNum", params.getString("phoneNum", ""));
        // The address arrives as four separate fields; each, like every value here, is sent as an
        // empty string when missing from the bundle.
        content.put("detailAddress", params.getString("detailAddress", ""));
        content.put("addressProvince", params.getString("addressProvince", ""));
        content.put("addressCity", params.getString("addressCity", ""));
        content.put("addressTown", params.getString("addressTown", ""));
        content.put("nickName", params.getString("nickName", ""));
        forceLoad();
    }
}
