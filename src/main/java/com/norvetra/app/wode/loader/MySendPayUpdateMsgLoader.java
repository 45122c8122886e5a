/*
 * Sends the send-pay-update-message request for the current user with the phoneNum value from the
 * bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class MySendPayUpdateMsgLoader extends BaseLoader {

    public MySendPayUpdateMsgLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SENDPAYUPDATEMSG;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // phoneNum has no default; a missing key is sent as null.
        content.put("phoneNum", params.getString("phoneNum"));
        forceLoad();
    }
}
