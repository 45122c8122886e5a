/*
 * Builds the complaint-type request. The constructor sets the endpoint and puts the stored user id
 * under the userId key, then starts loading at once; the bundle is never read.
 */
package com.norvetra.app.module.complaint.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.consts.FieldConst;
import com.norvetra.app.utils.Constants;

public class ComplaintTypeLoader extends BaseLoader {

    public ComplaintTypeLoader(Context context, Bundle bundle) {
        super(context);

        requestUrl = Constants.BaseUrl + "/fbusiness/json/getComplainType";
        content.put(FieldConst.USER_ID, SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
