/*
 * Submits a fund application for the current user, sending account type, balance, target account,
 * password, account id and lsToken from the bundle.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class SaveApplyFundLoader extends BaseLoader {

    public SaveApplyFundLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEAPPLYFUND;
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("accountType", params.getString("accountType", ""));
        // Callers must put the balance under the key accontBalance exactly as written here; each
        // value defaults to an empty string.
        content.put("accontBalance", params.getString("accontBalance", ""));
        content.put("toAccount", params.getString("toAccount", ""));
        content.put("upwd",params.getString("upwd", ""));
        content.put("accountId", params.getString("accountId", ""));
        content.put("lsToken", params.getString("lsToken", ""));
        forceLoad();
    }
}
