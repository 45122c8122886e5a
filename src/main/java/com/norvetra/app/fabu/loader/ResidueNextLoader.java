/*
 * Sends the stored user id and a ctype from the bundle to the endpoint in
 * Constants.TOPURCHASEPRIVILEGE and starts the load at once.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class ResidueNextLoader extends BaseLoader {


    public ResidueNextLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.TOPURCHASEPRIVILEGE;
        content.put("userId", SharePreManager.getInstance().getUserId());
        // Here a missing ctype is sent as an empty string, whereas the pay loaders default it to
        // "0".
        content.put("ctype", args.getString("ctype", ""));
        forceLoad();
    }

}
