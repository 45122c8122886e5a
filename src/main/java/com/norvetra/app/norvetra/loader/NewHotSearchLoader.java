/*
 * Requests the hot search list from NEWHOTSEARCH; no parameters are put into content before the
 * load starts.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class NewHotSearchLoader extends BaseLoader {
    public NewHotSearchLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.NEWHOTSEARCH;
        forceLoad();
    }
}
