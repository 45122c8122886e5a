/*
 * Fetches share comments from GETSHARECOMMENT, sending no parameters and never reading the bundle
 * it is given.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class ShareChooseLoader extends BaseLoader {

    public ShareChooseLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETSHARECOMMENT;
        forceLoad();
    }
}
