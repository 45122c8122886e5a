/*
 * Fetches the start-up screen data from a fixed URL with no parameters, loading from the
 * constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class WelcomeStartLoader extends BaseLoader {

    public WelcomeStartLoader(Context context) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.START_UP;
        this.forceLoad();
    }
}
