/*
 * Saves an address for the stored user: contact name and phone, province, city, town, detailed
 * address, a default flag and an id, all read from the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class saveAddressLoader extends BaseLoader {

    public saveAddressLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.EDITADDRESS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Each key defaults to an empty string, so a partly filled bundle still puts every field
        // into content before forceLoad starts the request.
        content.put("personName", bundle.getString("personName", ""));
        content.put("phoneNum", bundle.getString("phoneNum", ""));
        content.put("addressProvibce", bundle.getString("addressProvibce", ""));
        content.put("addressCity", bundle.getString("addressCity", ""));
        content.put("addressTown", bundle.getString("addressTown", ""));
        content.put("detailedAddress", bundle.getString("detailedAddress", ""));
        content.put("defaultAddress", bundle.getString("defaultAddress", ""));
        content.put("id", bundle.getString("id", ""));
        forceLoad();
    }
}
