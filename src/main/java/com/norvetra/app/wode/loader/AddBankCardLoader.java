/*
 * Submits bank-card details to the add-card endpoint with the stored user id, and starts loading
 * from the constructor via forceLoad.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class AddBankCardLoader extends BaseLoader {

    public AddBankCardLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.ADD_BANKCARD;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // These getString calls have no default, so a key missing from the bundle is put as null.
        content.put("userName", bundle.getString("userName"));
        content.put("bankName", bundle.getString("bankName"));
        content.put("bankCardNum", bundle.getString("bankCardNum"));
        content.put("openAccountName",bundle.getString("openAccountName"));
        
        forceLoad();
    }

}
