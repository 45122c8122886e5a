/*
 * Starts a request to the DELETEADDRESS endpoint, sending the id from the bundle, or an empty
 * string when the bundle holds none.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class DeleteAddressLoader extends BaseLoader {
    public DeleteAddressLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.DELETEADDRESS;
        content.put("id",bundle.getString("id",""));
        forceLoad();
    }
}
