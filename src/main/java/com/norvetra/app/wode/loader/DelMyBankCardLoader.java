/*
 * Requests removal of a bank card, identified by the bundle's id, for the stored user. An absent
 * id is sent as an empty string rather than omitted.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class DelMyBankCardLoader extends BaseLoader {
    public DelMyBankCardLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.DEL_MYBANKCARD;

        content.put("id", bundle.getString("id", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
