/*
 * Requests the home banner list from the HOME_BANNER endpoint; no parameters are added before the
 * load starts.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class HomeBannerLoader extends BaseLoader {
    public HomeBannerLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.HOME_BANNER;
        forceLoad();
    }
}
