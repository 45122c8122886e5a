package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Cancels one complaint for the stored user, identified by complainId, and starts the request at
 * once.
 */
public class CancelComplaintLoader extends BaseLoader {


    public CancelComplaintLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.CANCELCOMPLAIN ;
        content.put("userId",SharePreManager.getInstance().getUserId());
        // There is no default here, so a missing complainId is put as null.
        content.put("complainId",bundle.getString("complainId"));
        forceLoad();
    }

}
